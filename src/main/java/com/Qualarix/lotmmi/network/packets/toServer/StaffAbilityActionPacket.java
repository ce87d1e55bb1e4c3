/*
 * Applies one of four wheel edits, chosen by an action code, to the Staff of Stars in the flagged
 * hand, then sends a fresh library and wheel snapshot through SyncStaffIntrospectPacket. The
 * handler runs on the server thread and refuses cursed players and other items. It works on the
 * ability id as a string: add and remove pass the id to StaffMemoryUtil, while up and down first
 * turn it into its position in the wheel.
 */
package com.Qualarix.lotmmi.network.packets.toServer;

import com.Qualarix.lotmmi.events.StaffCurseHandler;
import com.Qualarix.lotmmi.item.custom.StaffMemoryUtil;
import com.Qualarix.lotmmi.item.custom.StaffOfStarsItem;
import com.Qualarix.lotmmi.network.packets.toClient.SyncStaffIntrospectPacket;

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
 * Staff action on a remembered ability: add it to the wheel, remove it from the wheel,
 * or move it up/down the wheel. A fresh library/wheel snapshot is sent back afterwards.
 */
public record StaffAbilityActionPacket(boolean mainHand, String abilityId, int action) implements CustomPacketPayload {
    /**
     * Action codes are sent as a VarInt. A value outside 0 to 3 falls to the default branch and
     * changes nothing, though the snapshot is still sent.
     */
    public static final int ACTION_ADD = 0;
    public static final int ACTION_REMOVE = 1;
    public static final int ACTION_UP = 2;
    public static final int ACTION_DOWN = 3;

    public static final Type<StaffAbilityActionPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "staff_ability_action"));

    public static final StreamCodec<FriendlyByteBuf, StaffAbilityActionPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, StaffAbilityActionPacket::mainHand,
                    ByteBufCodecs.STRING_UTF8, StaffAbilityActionPacket::abilityId,
                    ByteBufCodecs.VAR_INT, StaffAbilityActionPacket::action,
                    StaffAbilityActionPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StaffAbilityActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (StaffCurseHandler.isCursed(player)) return; // cursed players cannot use the staff

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.getItemInHand(hand);
            if (!(stack.getItem() instanceof StaffOfStarsItem)) return;

            // The position is looked up before the switch for every action, though only up and
            // down use it, and an id not on the wheel gives -1, which moveInWheel receives as is.
            // Example: a wheel of [a, b, c] with id c and ACTION_UP gives moveInWheel(stack, 2,
            // -1).
            int index = StaffMemoryUtil.getWheel(stack).indexOf(packet.abilityId());
            switch (packet.action()) {
                case ACTION_ADD -> StaffMemoryUtil.addToWheel(stack, packet.abilityId());
                case ACTION_REMOVE -> StaffMemoryUtil.removeFromWheel(stack, packet.abilityId());
                case ACTION_UP -> StaffMemoryUtil.moveInWheel(stack, index, -1);
                case ACTION_DOWN -> StaffMemoryUtil.moveInWheel(stack, index, 1);
                default -> { }
            }
            SyncStaffIntrospectPacket.sendTo(player, stack);
        });
    }
}
