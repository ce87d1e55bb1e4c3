package com.Qualarix.lotmmi;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;

/** Loads the mods through the stand-in loader, as the start does, and boots a fresh stand-in server per test. */
public abstract class ModTestBase {
    /**
     * Loaded once per test JVM on the client side, so key mappings and screens exist.
     */
    protected static final ModLoader.Result LOADED = ModLoader.load(Dist.CLIENT);
    protected MinecraftServer server;

    @BeforeEach
    void boot() {
        // A fresh server per test keeps worlds and players apart. The client instance is shared,
        // so its player and screen are cleared.
        server = new MinecraftServer(0L);
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
    }

    /** A player who joins and holds {@code item} in the main hand; also the client's local player. */
    protected ServerPlayer holding(String name, Item item) {
        ServerPlayer player = server.joinPlayer(name);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        // Key presses go out as this player; a later holding call replaces it.
        Minecraft.getInstance().player = player;
        return player;
    }

    protected static String said(ServerPlayer player) {
        return String.join("\n", player.getMessages());
    }
}
