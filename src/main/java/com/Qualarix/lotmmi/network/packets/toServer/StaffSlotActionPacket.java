/*
 * Applies a teleport-slot action or an adrift trip for the Staff of Stars in the flagged hand,
 * then sends a fresh slot snapshot through SyncStaffTeleportPacket. On the server thread the
 * handler refuses cursed players and other items, then dispatches on the action code. Save,
 * teleport and clear go to StaffTeleportUtil with the sent slot number, and save and teleport also
 * get the player. The two realm actions go to StaffAdriftHandler.send with a fixed realm.
 */
package com.Qualarix.lotmmi.network.packets.toServer;

import com.Qualarix.lotmmi.events.StaffAdriftHandler;
import com.Qualarix.lotmmi.events.StaffCurseHandler;
import com.Qualarix.lotmmi.item.custom.StaffOfStarsItem;
import com.Qualarix.lotmmi.item.custom.StaffTeleportUtil;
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
 * Staff action on a teleport slot: save the current location, teleport there, or clear it;
 * or go adrift into the Spirit World or the Cosmos (slot ignored). A fresh slot snapshot is
 * sent back afterwards.
 */
public record StaffSlotActionPacket(boolean mainHand, int slot, int action) implements CustomPacketPayload {
    /**
     * Codes 0 to 4 travel as a VarInt. Any other value matches no case, so nothing happens apart
     * from the snapshot being resent.
     */
    public static final int ACTION_SAVE = 0;
    public static final int ACTION_TELEPORT = 1;
    public static final int ACTION_CLEAR = 2;
    public static final int ACTION_SPIRIT_WORLD = 3;
    public static final int ACTION_COSMOS = 4;

    public static final Type<StaffSlotActionPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "staff_slot_action"));

    public static final StreamCodec<FriendlyByteBuf, StaffSlotActionPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, StaffSlotActionPacket::mainHand,
                    ByteBufCodecs.VAR_INT, StaffSlotActionPacket::slot,
                    ByteBufCodecs.VAR_INT, StaffSlotActionPacket::action,
                    StaffSlotActionPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StaffSlotActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (StaffCurseHandler.isCursed(player)) return; // cursed players cannot use the staff

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.getItemInHand(hand);
            if (!(stack.getItem() instanceof StaffOfStarsItem)) return;

            switch (packet.action()) {
                // The slot number is passed on unchecked, since this handler does no range test.
                case ACTION_SAVE -> StaffTeleportUtil.save(player, stack, packet.slot());
                case ACTION_TELEPORT -> StaffTeleportUtil.teleport(player, stack, packet.slot());
                case ACTION_CLEAR -> StaffTeleportUtil.clear(stack, packet.slot());
                case ACTION_SPIRIT_WORLD -> StaffAdriftHandler.send(player, StaffAdriftHandler.Realm.SPIRIT_WORLD);
                case ACTION_COSMOS -> StaffAdriftHandler.send(player, StaffAdriftHandler.Realm.COSMOS);
                default -> { }
            }
            // The snapshot comes from the same stack object read before the switch, even after a
            // teleport or adrift call has moved the player.
            SyncStaffTeleportPacket.sendTo(player, stack);
        });
    }
}
