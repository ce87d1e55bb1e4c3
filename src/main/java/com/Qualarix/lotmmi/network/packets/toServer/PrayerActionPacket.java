/*
 * Carries a client's request to gaze at, dismiss or answer one prayer stored on a Sea God scepter
 * in a chosen hand. The codec writes the hand flag, the prayer id as text and an action code. On
 * the server, handle checks that the sender is an uncursed server player holding the scepter, runs
 * the chosen action, then sends the stack's updated state back to that player.
 */
package com.Qualarix.lotmmi.network.packets.toServer;

import com.Qualarix.lotmmi.events.StaffCurseHandler;
import com.Qualarix.lotmmi.item.custom.ScepterPrayerUtil;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;
import com.Qualarix.lotmmi.network.packets.toClient.SyncScepterIntrospectPacket;

import java.util.UUID;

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
 * Represents the player's action on a specific prayer held by a Sea God scepter.
 *
 * Actions:
 *  - GAZE: gaze at the prayer
 *  - DISMISS: remove the prayer from the scepter
 *  - ANSWER: answer the prayer
 */
public record PrayerActionPacket(boolean mainHand, UUID prayerId, int action) implements CustomPacketPayload {

    /**
     * Action codes are sent as a var-int; any other value runs no action but still triggers the
     * resync.
     */
    public static final int ACTION_GAZE = 0;
    public static final int ACTION_DISMISS = 1;
    public static final int ACTION_ANSWER = 2;

    public static final Type<PrayerActionPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("lotmmi", "prayer_action"));

    /**
     * The UUID is sent as its string form and parsed with UUID.fromString on decode, so a
     * malformed string fails decoding and never reaches handle.
     */
    public static final StreamCodec<FriendlyByteBuf, PrayerActionPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, PrayerActionPacket::mainHand,
            ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString), PrayerActionPacket::prayerId,
            ByteBufCodecs.VAR_INT, PrayerActionPacket::action,
            PrayerActionPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PrayerActionPacket packet, IPayloadContext context) {
        // enqueueWork moves the body onto the server's main thread, so inventory reads and item
        // changes happen there rather than on the network thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (StaffCurseHandler.isCursed(player)) return;
            InteractionHand hand = packet.mainHand() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.getItemInHand(hand);
            if (!(stack.getItem() instanceof SeaGodScepterItem)) return;

            switch (packet.action()) {
                case ACTION_GAZE ->
                        SeaGodScepterItem.gazeAtPrayer(player, stack, packet.prayerId());
                case ACTION_DISMISS ->
                        ScepterPrayerUtil.removePrayerById(stack, packet.prayerId());
                case ACTION_ANSWER ->
                        SeaGodScepterItem.answerPrayer(player, stack, packet.prayerId());
                default -> {}
            }
            // Runs after every packet that passes the checks, including unknown actions, so the
            // client's view matches the stack after any change.
            SyncScepterIntrospectPacket.sendTo(player, packet.mainHand(), stack);
        });
    }
}
