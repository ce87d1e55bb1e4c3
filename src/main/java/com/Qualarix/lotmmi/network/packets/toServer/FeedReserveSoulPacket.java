/*
 * Client-to-server request that takes one soul out of the Creeping Hunger glove in the flagged
 * hand and feeds the glove with it. The handler runs on the server thread and removes the soul at
 * the sent index through CreepingHungerItem.removeSoul. It then passes the current game time to
 * CreepingHungerItem.feed, shows a purple action-bar line naming the soul's owner, and answers
 * with a fresh introspect snapshot. The spew handler follows the same steps but never calls feed.
 */
package com.Qualarix.lotmmi.network.packets.toServer;

import com.Qualarix.lotmmi.item.custom.CreepingHungerItem;
import com.Qualarix.lotmmi.network.packets.toClient.SyncItemIntrospectPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Feeds one soul to the glove in the given hand: the soul is gone and the hunger clock restarts.
 */
public record FeedReserveSoulPacket(boolean mainHand, int index) implements CustomPacketPayload {
    public static final Type<FeedReserveSoulPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "feed_reserve_soul"));

    /**
     * Wire order is the hand flag, then the index as a VarInt, and the client must write the
     * fields in this same order.
     */
    public static final StreamCodec<FriendlyByteBuf, FeedReserveSoulPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, FeedReserveSoulPacket::mainHand,
                    ByteBufCodecs.VAR_INT, FeedReserveSoulPacket::index,
                    FeedReserveSoulPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(FeedReserveSoulPacket packet, IPayloadContext context) {
        // The work is queued onto the main server thread, so the glove stack is read and changed
        // there rather than on the network thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack glove = player.getItemInHand(hand);
            if (!(glove.getItem() instanceof CreepingHungerItem)) return;

            // A null result means no soul was removed, so there is no feeding and no message. The
            // sync below still goes out so the client screen matches the server.
            CreepingHungerItem.SoulSlot soul = CreepingHungerItem.removeSoul(glove, packet.index());
            if (soul != null) {
                CreepingHungerItem.feed(glove, player.level().getGameTime());
                player.displayClientMessage(Component.literal(
                                "The glove devours " + soul.ownerName() + "'s soul. Its hunger is sated.")
                        .withStyle(ChatFormatting.DARK_PURPLE), true);
            }
            SyncItemIntrospectPacket.sendTo(player, glove);
        });
    }
}
