/*
 * Moves a soul within the Creeping Hunger glove's list on the server. After finding the glove in
 * the flagged hand, the handler passes the index and direction to CreepingHungerItem.moveSoul
 * without checking either. It then sends a fresh introspect snapshot back to the player.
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
 * Moves one soul of the glove in the given hand one place up (-1) or down (+1).
 */
public record ReorderAbilityPacket(boolean mainHand, int index, int direction) implements CustomPacketPayload {
    public static final Type<ReorderAbilityPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "reorder_ability"));

    /**
     * The fields go on the wire as hand flag, index and direction, with both ints as VarInts, so a
     * negative direction such as -1 is still carried.
     */
    public static final StreamCodec<FriendlyByteBuf, ReorderAbilityPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ReorderAbilityPacket::mainHand,
                    ByteBufCodecs.VAR_INT, ReorderAbilityPacket::index,
                    ByteBufCodecs.VAR_INT, ReorderAbilityPacket::direction,
                    ReorderAbilityPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ReorderAbilityPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack glove = player.getItemInHand(hand);
            if (!(glove.getItem() instanceof CreepingHungerItem)) return;

            CreepingHungerItem.moveSoul(glove, packet.index(), packet.direction());
            // The sync goes out even if moveSoul changed nothing, so the client list is redrawn
            // from the server state.
            SyncItemIntrospectPacket.sendTo(player, glove);
        });
    }
}
