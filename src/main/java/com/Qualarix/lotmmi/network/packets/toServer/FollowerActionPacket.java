/*
 * Handles a follower command issued from the scepter screen. The client sends which hand holds the
 * scepter, the follower's UUID and an action code. On the game thread the handler rejects cursed
 * players and items that are not scepters, and dispatches the code to the matching scepter or
 * follower helper. It then sends a fresh scepter snapshot so the client's screen reflects the
 * change.
 */
package com.Qualarix.lotmmi.network.packets.toServer;

import com.Qualarix.lotmmi.events.StaffCurseHandler;
import com.Qualarix.lotmmi.item.custom.ScepterFollowerUtil;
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
 * Scepter action on a follower: bless it, order an attack, toggle its summon,
 * or remove it from the roster. A fresh scepter snapshot is sent back afterwards.
 */
public record FollowerActionPacket(boolean mainHand, UUID followerId, int action) implements CustomPacketPayload {
    /**
     * Action codes travel as VarInts and are plain ints rather than an enum, so a sender must use
     * exactly these values.
     */
    public static final int ACTION_BLESS = 0;
    public static final int ACTION_ATTACK = 1;
    public static final int ACTION_TOGGLE_SUMMON = 2;
    public static final int ACTION_REMOVE = 3;

    public static final Type<FollowerActionPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "follower_action"));

    /**
     * The UUID travels in its text form. UUID.fromString throws on a string that is not a UUID, so
     * decoding such a packet fails.
     */
    public static final StreamCodec<FriendlyByteBuf, FollowerActionPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, FollowerActionPacket::mainHand,
                    ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString),
                    FollowerActionPacket::followerId,
                    ByteBufCodecs.VAR_INT, FollowerActionPacket::action,
                    FollowerActionPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(FollowerActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (StaffCurseHandler.isCursed(player)) return; // cursed players cannot use the scepter

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.getItemInHand(hand);
            if (!(stack.getItem() instanceof SeaGodScepterItem)) return;

            // An unknown action code does nothing, but the snapshot below is still sent.
            switch (packet.action()) {
                case ACTION_BLESS -> SeaGodScepterItem
                        .blessFollower(player, stack, packet.followerId());
                case ACTION_ATTACK -> SeaGodScepterItem
                        .attackFollower(player, stack, packet.followerId());
                case ACTION_TOGGLE_SUMMON -> SeaGodScepterItem
                        .toggleSummon(player, stack, packet.followerId());
                case ACTION_REMOVE -> ScepterFollowerUtil
                        .removeFollower(stack, packet.followerId());
                default -> { }
            }
            // The snapshot is sent after every request that passes the checks, including unknown
            // codes. It is built from the same stack the action used, so the client sees the state
            // after the change.
            SyncScepterIntrospectPacket.sendTo(player, packet.mainHand(), stack);
        });
    }
}
