/*
 * Releases a soul from the glove without feeding it. On the server thread the handler finds the
 * glove in the flagged hand and removes the soul at the sent index through
 * CreepingHungerItem.removeSoul. It then names the soul's owner in a grey action-bar line and
 * sends back a fresh introspect snapshot. It matches the feed handler step for step, except that
 * CreepingHungerItem.feed is not called.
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
 * Releases one soul from the glove in the given hand.
 */
public record SpewSoulPacket(boolean mainHand, int index) implements CustomPacketPayload {
    public static final Type<SpewSoulPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "spew_soul"));

    public static final StreamCodec<FriendlyByteBuf, SpewSoulPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, SpewSoulPacket::mainHand,
                    ByteBufCodecs.VAR_INT, SpewSoulPacket::index,
                    SpewSoulPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SpewSoulPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack glove = player.getItemInHand(hand);
            if (!(glove.getItem() instanceof CreepingHungerItem)) return;

            // removeSoul returns the removed slot so that its owner's name can go in the message.
            // A null result means nothing was removed, and then only the sync is sent.
            CreepingHungerItem.SoulSlot soul = CreepingHungerItem.removeSoul(glove, packet.index());
            if (soul != null) {
                // The true flag puts the text on the action bar instead of in chat.
                player.displayClientMessage(Component.literal(
                                "The glove spews out " + soul.ownerName() + "'s soul.")
                        .withStyle(ChatFormatting.GRAY), true);
            }
            SyncItemIntrospectPacket.sendTo(player, glove);
        });
    }
}
