/*
 * Server-to-client payload listing a Creeping Hunger glove's souls as text, plus the active soul.
 * sendTo builds it from the glove, and handle passes it to the client handler on the main thread.
 */
package com.Qualarix.lotmmi.network.packets.toClient;

import com.Qualarix.lotmmi.client.ClientPacketHandler;
import com.Qualarix.lotmmi.item.custom.CreepingHungerItem;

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
 * Carries one readable line per soul of a Creeping Hunger glove, and the active index, to the client.
 */
public record SyncItemIntrospectPacket(List<String> soulLines, int active) implements CustomPacketPayload {

    /**
     * A string list codec that writes a count, then each string as UTF-8.
     */
    private static final StreamCodec<ByteBuf, List<String>> STRINGS =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());

    public static final Type<SyncItemIntrospectPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "sync_item_introspect"));

    /**
     * Fields are written and read in this order, lines first and then the active index as a var
     * int. Both sides use this one codec, so the order stays consistent.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncItemIntrospectPacket> STREAM_CODEC =
            StreamCodec.composite(
                    STRINGS, SyncItemIntrospectPacket::soulLines,
                    ByteBufCodecs.VAR_INT, SyncItemIntrospectPacket::active,
                    SyncItemIntrospectPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void sendTo(ServerPlayer player, ItemStack glove) {
        PacketDistributor.sendToPlayer(player, new SyncItemIntrospectPacket(
                CreepingHungerItem.describeSouls(glove), CreepingHungerItem.getActiveSoulIndex(glove)));
    }

    public static void handle(SyncItemIntrospectPacket packet, IPayloadContext context) {
        // Payload handlers run off the main thread, so the client-side update is queued onto it.
        context.enqueueWork(() -> ClientPacketHandler.syncItemIntrospect(packet));
    }
}
