/*
 * Sends one player the contents of a staff as four string lists: ids and display labels for its
 * library entries, and ids and labels for its wheel entries. sendTo computes the state from the
 * stack on the server, and the codec encodes the lists in declaration order. handle passes the
 * decoded record to the client handler on the game thread. Ids and labels travel as separate
 * lists, and nothing here checks that an id list and its label list have the same length.
 */
package com.Qualarix.lotmmi.network.packets.toClient;

import com.Qualarix.lotmmi.client.ClientPacketHandler;
import com.Qualarix.lotmmi.item.custom.StaffAbilityUtil;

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
 * Carries a snapshot of a staff's library and wheel entries (ids and labels) to the client.
 */
public record SyncStaffIntrospectPacket(List<String> libraryIds,
                                        List<String> libraryLabels,
                                        List<String> wheelIds,
                                        List<String> wheelLabels) implements CustomPacketPayload {

    private static final StreamCodec<ByteBuf, List<String>> STRINGS =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());

    public static final Type<SyncStaffIntrospectPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "sync_staff_introspect"));

    /**
     * Each list carries its own count, so the four lists may have any lengths, including zero. The
     * decoder reads them back in this order.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncStaffIntrospectPacket> STREAM_CODEC =
            StreamCodec.composite(
                    STRINGS, SyncStaffIntrospectPacket::libraryIds,
                    STRINGS, SyncStaffIntrospectPacket::libraryLabels,
                    STRINGS, SyncStaffIntrospectPacket::wheelIds,
                    STRINGS, SyncStaffIntrospectPacket::wheelLabels,
                    SyncStaffIntrospectPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void sendTo(ServerPlayer player, ItemStack staff) {
        StaffAbilityUtil.IntrospectState state = StaffAbilityUtil.buildIntrospectState(staff);
        PacketDistributor.sendToPlayer(player, new SyncStaffIntrospectPacket(
                state.libraryIds(), state.libraryLabels(),
                state.wheelIds(), state.wheelLabels()));
    }

    public static void handle(SyncStaffIntrospectPacket packet, IPayloadContext context) {
        // enqueueWork defers the client update to the main game thread instead of running it on
        // the network thread.
        context.enqueueWork(() -> ClientPacketHandler.syncStaffIntrospect(packet));
    }
}
