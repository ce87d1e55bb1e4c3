/*
 * Ships a server-built summary of a Sea God Scepter to one player's client: follower and prayer
 * text lines, two permission flags and a charm cost. sendTo builds the snapshot on the server and
 * sends it. On the client the stream codec rebuilds the record, and handle passes it to the client
 * handler on the game thread. The hand flag travels with the data so that later requests can name
 * the same hand.
 */
package com.Qualarix.lotmmi.network.packets.toClient;

import com.Qualarix.lotmmi.client.ClientPacketHandler;
import com.Qualarix.lotmmi.gui.ScepterIntrospectMenuProvider;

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
 * Carries a server-built snapshot of a Sea God Scepter's followers and prayers to the client.
 */
public record SyncScepterIntrospectPacket(boolean mainHand,
                                          List<String> lines,
                                          List<String> prayerLines,
                                          boolean canSummon,
                                          boolean canGaze,
                                          int charmCost) implements CustomPacketPayload {
    /**
     * Shared list codec: a VarInt element count followed by each string as length-prefixed UTF-8,
     * so an empty list costs one byte.
     */
    private static final StreamCodec<ByteBuf, List<String>> STRINGS =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());

    public static final Type<SyncScepterIntrospectPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "sync_scepter_introspect"));

    /**
     * Fields are written and read in exactly this order, so both sides must agree on the order and
     * the codecs. charmCost uses VarInt, so values from 0 to 127 take one byte and a negative cost
     * takes five.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncScepterIntrospectPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, SyncScepterIntrospectPacket::mainHand,
                    STRINGS, SyncScepterIntrospectPacket::lines,
                    STRINGS, SyncScepterIntrospectPacket::prayerLines,
                    ByteBufCodecs.BOOL, SyncScepterIntrospectPacket::canSummon,
                    ByteBufCodecs.BOOL, SyncScepterIntrospectPacket::canGaze,
                    ByteBufCodecs.VAR_INT, SyncScepterIntrospectPacket::charmCost,
                    SyncScepterIntrospectPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void sendTo(ServerPlayer player, boolean mainHand, ItemStack scepter) {
        // The snapshot is taken from the stack as it is at call time, so call this after any
        // change to the scepter to send current data.
        ScepterIntrospectMenuProvider.Snapshot snapshot =
                ScepterIntrospectMenuProvider.snapshot(player, scepter, mainHand);
        PacketDistributor.sendToPlayer(player, new SyncScepterIntrospectPacket(
                mainHand, snapshot.followerLines(), snapshot.prayerLines(),
                snapshot.canSummon(), snapshot.canGaze(), snapshot.charmCost()));
    }

    public static void handle(SyncScepterIntrospectPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> ClientPacketHandler.syncScepterIntrospect(packet));
    }
}
