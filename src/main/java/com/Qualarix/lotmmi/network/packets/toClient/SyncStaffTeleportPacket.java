/*
 * Sends a staff's teleport slot descriptions to one player as a single list of strings. The list
 * is built from the stack on the server and passed to the client handler on the game thread.
 */
package com.Qualarix.lotmmi.network.packets.toClient;

import com.Qualarix.lotmmi.client.ClientPacketHandler;
import com.Qualarix.lotmmi.item.custom.StaffTeleportUtil;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries a staff's teleport slot details to the client.
 */
public record SyncStaffTeleportPacket(List<String> slotDetails) implements CustomPacketPayload {
    private static final StreamCodec<ByteBuf, List<String>> STRINGS =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());

    public static final Type<SyncStaffTeleportPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "sync_staff_teleport"));

    /**
     * With a single field, the payload on the wire is just the VarInt count and the UTF-8 strings,
     * so an empty slot list encodes as one zero byte.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncStaffTeleportPacket> STREAM_CODEC =
            StreamCodec.composite(
                    STRINGS, SyncStaffTeleportPacket::slotDetails,
                    SyncStaffTeleportPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void sendTo(ServerPlayer player, ItemStack staff) {
        // The details are computed at send time, so a staff changed later needs another sendTo
        // before the client sees the change.
        PacketDistributor.sendToPlayer(player, new SyncStaffTeleportPacket(
                StaffTeleportUtil.buildSlotDetails(staff)));
    }

    public static void handle(SyncStaffTeleportPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> ClientPacketHandler.syncStaffTeleport(packet));
    }
}
