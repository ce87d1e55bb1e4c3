/*
 * Client-to-server request to open a Sea God Scepter's menu. On the server thread it refuses
 * cursed players, reads the stack in the flagged hand and checks that it is a scepter. It then
 * hands the player, the stack and the hand flag to SeaGodScepterItem.openIntrospectMenu. Unlike
 * the glove and staff requests, it sends no sync packet itself.
 */
package com.Qualarix.lotmmi.network.packets.toServer;

import com.Qualarix.lotmmi.events.StaffCurseHandler;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;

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
 * Client -> server request to open the GUI of the Sea God Scepter held in the given hand.
 */
public record OpenScepterIntrospectPacket(boolean mainHand) implements CustomPacketPayload {

    public static final Type<OpenScepterIntrospectPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "open_scepter_introspect"));

    public static final StreamCodec<FriendlyByteBuf, OpenScepterIntrospectPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, OpenScepterIntrospectPacket::mainHand,
                    OpenScepterIntrospectPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenScepterIntrospectPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            // The curse check runs before the hand is read, so a cursed player gets no reply even
            // while holding a scepter.
            if (StaffCurseHandler.isCursed(player)) return; // cursed players cannot use the scepter

            InteractionHand hand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.getItemInHand(hand);
            if (!(stack.getItem() instanceof SeaGodScepterItem)) return;

            // The hand flag is passed on as it was sent, not as the InteractionHand built above.
            SeaGodScepterItem.openIntrospectMenu(player, stack, packet.mainHand());
        });
    }
}
