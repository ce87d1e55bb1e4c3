/*
 * Handles a request from the scepter screen to turn one held item into a charm bound to a chosen
 * ability. The client names which hand holds the scepter and gives an index into CharmType's
 * constants. On the game thread the handler rejects cursed players, bad indexes, wrong items and
 * too little spirituality. Only then does it take the cost and one item and give a new charm, so
 * every rejection happens before anything is spent.
 */
package com.Qualarix.lotmmi.network.packets.toServer;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.data.ModDataComponents;
import com.Qualarix.lotmmi.events.StaffCurseHandler;
import com.Qualarix.lotmmi.item.ModItems;
import com.Qualarix.lotmmi.item.custom.CharmType;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;

import de.jakob.lotm.util.BeyonderData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server handler for the "Create Charm" button on Sea God Scepter: binds a charm ability to a
 * new charm, consuming one item from the other hand and the configured spirituality cost.
 */
public record CreateCharmPacket(boolean mainHand, int abilityIndex) implements CustomPacketPayload {
    public static final Type<CreateCharmPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lotmmi", "create_charm"));

    /**
     * abilityIndex is a raw position in CharmType.values(), so reordering or inserting constants
     * changes which ability a given index means.
     */
    public static final StreamCodec<FriendlyByteBuf, CreateCharmPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, CreateCharmPacket::mainHand,
                    ByteBufCodecs.VAR_INT, CreateCharmPacket::abilityIndex,
                    CreateCharmPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CreateCharmPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (StaffCurseHandler.isCursed(player)) return; // cursed players cannot use the scepter

            CharmType[] types = CharmType.values();
            // The index comes from the client, so it is bounds-checked before the array access;
            // for an enum of N constants only 0 to N-1 pass.
            if (packet.abilityIndex() < 0 || packet.abilityIndex() >= types.length) return;
            CharmType type = types[packet.abilityIndex()];

            // The material is always in the hand opposite the scepter: mainHand true means the
            // scepter is in the main hand and the material is in the off hand.
            InteractionHand scepterHand = packet.mainHand()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            InteractionHand materialHand = packet.mainHand()
                    ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
            ItemStack scepter = player.getItemInHand(scepterHand);
            ItemStack material = player.getItemInHand(materialHand);
            if (!(scepter.getItem() instanceof SeaGodScepterItem)
                    || material.isEmpty()) {
                player.displayClientMessage(Component.literal(
                        "Hold an item in your off hand to enchant it.")
                        .withStyle(ChatFormatting.GRAY), true);
                return;
            }
            // A second scepter is never accepted as material, and this rejection sends no message.
            if (material.getItem() instanceof SeaGodScepterItem) return;

            float cost = LotmmiConfig.CHARM_SPIRITUALITY_COST.get().floatValue();
            // Spirituality is compared as a float against the configured cost. The message rounds
            // the cost, so a cost of 49.6 is shown as 50.
            if (BeyonderData.getSpirituality(player) < cost) {
                player.displayClientMessage(Component.literal(
                        "You need " + Math.round(cost) + " spirituality to enchant this.")
                        .withStyle(ChatFormatting.RED), true);
                return;
            }
            // The cost and the item are taken only after every check has passed. shrink(1) on a
            // stack of 3 leaves 2, and on a stack of 1 it leaves the stack empty.
            BeyonderData.reduceSpirituality(player, cost);
            material.shrink(1); // one item per charm

            // The consumed item is not returned; the new charm carries the bound ability.
            ItemStack charm = new ItemStack(ModItems.SEA_GOD_CHARM.get());
            // The charm records the ability id, the world game time when it was made, and a model
            // index taken from the type.
            charm.set(ModDataComponents.CHARM_ABILITY_ID.get(), type.id());
            charm.set(ModDataComponents.CHARM_CREATED_TICK.get(),
                    player.level().getGameTime());
            charm.set(DataComponents.CUSTOM_MODEL_DATA,
                    new CustomModelData(type.modelIndex()));
            // If the inventory cannot take the charm, it is dropped at the player instead of being
            // lost.
            if (!player.getInventory().add(charm)) {
                player.drop(charm, false);
            }
            player.displayClientMessage(Component.literal(
                    type.displayName() + " charm bound.")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        });
    }
}
