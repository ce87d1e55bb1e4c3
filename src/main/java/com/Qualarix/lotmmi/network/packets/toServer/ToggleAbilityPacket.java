/*
 * Flips one soul's ability setting on the server. On the server thread the handler checks that the
 * flagged hand holds a Creeping Hunger glove, passes the sent index to
 * CreepingHungerItem.toggleSoul, and sends a fresh introspect snapshot so the client shows the
 * result. The packet carries no on or off value, so sending it twice calls toggleSoul twice.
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
 * Enables or disables the ability lent by one soul of the glove in the given hand.
 */
public record ToggleAbilityPacket(boolean mainHand, int index) implements CustomPacketPayload {
    public static final Type<ToggleAbilityPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "toggle_ability"));

    public static final StreamCodec<FriendlyByteBuf, ToggleAbilityPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ToggleAbilityPacket::mainHand,
                    ByteBufCodecs.VAR_INT, ToggleAbilityPacket::index,
                    ToggleAbilityPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ToggleAbilityPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Payloads with no server player behind them are ignored.
            if (!(context.player() instanceof ServerPlayer player)) return;

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack glove = player.getItemInHand(hand);
            if (!(glove.getItem() instanceof CreepingHungerItem)) return;

            CreepingHungerItem.toggleSoul(glove, packet.index());
            // The reply follows every accepted request, whatever toggleSoul did with the index.
            SyncItemIntrospectPacket.sendTo(player, glove);
        });
    }
}
