/*
 * Client-to-server request naming a glove by hand and a soul by index. The server changes that
 * soul on the glove in that hand and resyncs the introspect view.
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
 * Sets a soul's ability to the next one the catalog offers for its pathway at its sequence or weaker.
 */
public record ChooseGrazeAbilityPacket(boolean mainHand, int index) implements CustomPacketPayload {
    public static final Type<ChooseGrazeAbilityPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "choose_graze_ability"));

    public static final StreamCodec<FriendlyByteBuf, ChooseGrazeAbilityPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ChooseGrazeAbilityPacket::mainHand,
                    ByteBufCodecs.VAR_INT, ChooseGrazeAbilityPacket::index,
                    ChooseGrazeAbilityPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ChooseGrazeAbilityPacket packet, IPayloadContext context) {
        // Queued onto the server thread, where the player's inventory can be changed.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack glove = player.getItemInHand(hand);
            // Stops if the item in that hand is no longer a glove, for example when it was swapped
            // after the screen opened.
            if (!(glove.getItem() instanceof CreepingHungerItem)) return;

            // An empty result only triggers a gray action-bar message; the glove is resynced
            // either way.
            if (CreepingHungerItem.chooseNextAbility(glove, packet.index()).isEmpty()) {
                player.displayClientMessage(Component.literal("This soul offers no ability.")
                        .withStyle(ChatFormatting.GRAY), true);
            }
            // Sends the glove's current souls back whether or not anything changed, so the client
            // screen matches the server.
            SyncItemIntrospectPacket.sendTo(player, glove);
        });
    }
}
