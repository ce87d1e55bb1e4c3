package com.Qualarix.lotmmi.client;

import com.Qualarix.lotmmi.gui.ModMenuTypes;
import com.Qualarix.lotmmi.gui.ScepterIntrospectScreen;
import com.Qualarix.lotmmi.item.custom.CreepingHungerItem;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;
import com.Qualarix.lotmmi.item.custom.StaffOfStarsItem;
import com.Qualarix.lotmmi.network.ModPacketHandler;
import com.Qualarix.lotmmi.network.packets.toServer.CycleSoulPacket;
import com.Qualarix.lotmmi.network.packets.toServer.OpenItemIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toServer.OpenScepterIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toServer.OpenStaffIntrospectPacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client setup: the scepter screen and the two key mappings, polled every client tick.
 */
@EventBusSubscriber(modid = "lotmmi", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Shared translation key under which both bindings are grouped in the controls screen.
     */
    private static final String CATEGORY = "key.categories.lotmmi";

    private static final KeyMapping INTROSPECT =
            new KeyMapping("key.lotmmi.introspect", InputConstants.KEY_I, CATEGORY);
    private static final KeyMapping CYCLE_SOUL =
            new KeyMapping("key.lotmmi.cycle_soul", InputConstants.KEY_V, CATEGORY);

    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.SCEPTER_INTROSPECT.get(), ScepterIntrospectScreen::new);
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(INTROSPECT);
        event.register(CYCLE_SOUL);
        // The keys are polled on the game bus, where the client tick fires.
        NeoForge.EVENT_BUS.addListener(ClientModEvents::onClientTick);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Player player = Minecraft.getInstance().player;
        // consumeClick returns true once for each queued press, so several presses within one tick
        // send one request each.
        while (INTROSPECT.consumeClick()) {
            // With no player, for example before a world is loaded, presses are still drained and
            // so never fire later.
            if (player == null) continue;
            // The artifact in the main hand wins; otherwise the one in the off hand.
            CustomPacketPayload packet = openPacket(player.getMainHandItem(), true);
            if (packet == null) packet = openPacket(player.getOffhandItem(), false);
            // When neither hand holds a recognized item, the press sends nothing.
            if (packet != null) ModPacketHandler.sendToServer(packet);
        }
        while (CYCLE_SOUL.consumeClick()) {
            // The argument 1 asks the server to cycle forward; no key here cycles backward.
            if (player != null) ModPacketHandler.sendToServer(new CycleSoulPacket(1));
        }
    }

    /**
     * Maps an item to its introspect request, and the flag tells the server which hand to read;
     * AwakenedCreepingHungerItem extends CreepingHungerItem, so it gets the item request too.
     */
    private static CustomPacketPayload openPacket(ItemStack stack, boolean mainHand) {
        Item item = stack.getItem();
        if (item instanceof SeaGodScepterItem) return new OpenScepterIntrospectPacket(mainHand);
        if (item instanceof StaffOfStarsItem) return new OpenStaffIntrospectPacket(mainHand);
        if (item instanceof CreepingHungerItem) return new OpenItemIntrospectPacket(mainHand);
        return null;
    }
}
