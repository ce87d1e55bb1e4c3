/*
 * Answers a staff screen request with two client-bound snapshots of the Staff of Stars in the
 * flagged hand, one from SyncStaffIntrospectPacket and one from SyncStaffTeleportPacket. The
 * handler runs on the server thread and sends nothing for cursed players or when the hand holds
 * another item. Later, the ability action packet resends only the first snapshot and the slot
 * action packet only the second.
 */
package com.Qualarix.lotmmi.network.packets.toServer;

import com.Qualarix.lotmmi.events.StaffCurseHandler;
import com.Qualarix.lotmmi.item.custom.StaffOfStarsItem;
import com.Qualarix.lotmmi.network.packets.toClient.SyncStaffIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toClient.SyncStaffTeleportPacket;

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
 * Client -> server request to open the introspect screen of the staff in the given hand;
 * answered with the staff's library/wheel and teleport slot snapshots.
 */
public record OpenStaffIntrospectPacket(boolean mainHand) implements CustomPacketPayload {

    public static final Type<OpenStaffIntrospectPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "open_staff_introspect"));

    /**
     * Only the hand flag crosses the wire, and the server looks up the stack itself.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenStaffIntrospectPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, OpenStaffIntrospectPacket::mainHand,
                    OpenStaffIntrospectPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenStaffIntrospectPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (StaffCurseHandler.isCursed(player)) return; // cursed players cannot use the staff

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.getItemInHand(hand);
            if (!(stack.getItem() instanceof StaffOfStarsItem)) return;

            // Every accepted request sends both snapshots in this order, so a newly opened screen
            // gets the library and wheel data and the teleport slots together.
            SyncStaffIntrospectPacket.sendTo(player, stack);
            SyncStaffTeleportPacket.sendTo(player, stack);
        });
    }
}
