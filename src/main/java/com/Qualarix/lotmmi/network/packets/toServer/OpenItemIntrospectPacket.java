/*
 * Client-to-server request that carries only a hand flag and changes nothing on the glove. On the
 * server thread it checks that this hand holds a Creeping Hunger glove and, if so, answers with
 * SyncItemIntrospectPacket, whose snapshot is what the client screen shows. The same sync call
 * also ends the feed, spew, toggle and reorder handlers after they edit the glove.
 */
package com.Qualarix.lotmmi.network.packets.toServer;

import com.Qualarix.lotmmi.item.custom.CreepingHungerItem;
import com.Qualarix.lotmmi.network.packets.toClient.SyncItemIntrospectPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Opens the introspect screen of the Creeping Hunger glove in the given hand.
 */
public record OpenItemIntrospectPacket(boolean mainHand) implements CustomPacketPayload {
    public static final Type<OpenItemIntrospectPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "open_item_introspect"));

    public static final StreamCodec<FriendlyByteBuf, OpenItemIntrospectPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, OpenItemIntrospectPacket::mainHand,
                    OpenItemIntrospectPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenItemIntrospectPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The request is dropped unless the sender is a server-side player, and the pattern
            // binding gives the typed player used below.
            if (!(context.player() instanceof ServerPlayer player)) return;

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack glove = player.getItemInHand(hand);
            // A request that arrives after the glove has left that hand is dropped here with no
            // reply.
            if (!(glove.getItem() instanceof CreepingHungerItem)) return;

            SyncItemIntrospectPacket.sendTo(player, glove);
        });
    }
}
