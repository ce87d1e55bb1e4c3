// Stand-in for Minecraft 1.21.1: the client singleton (local player, open screen, connection, client tick)
package net.minecraft.client;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final ClientPacketListener connection = new ClientPacketListener();
    public Player player;
    public Screen screen;
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : connection;
    }

    public void setScreen(Screen newScreen) {
        Screen old = this.screen;
        if (old != null && newScreen != old) old.removed();
        this.screen = newScreen;
        // The size here is a fixed 640x360, whereas the real client inits the screen at the
        // window's GUI-scaled size.
        if (newScreen != null) newScreen.init(this, 640, 360);
    }

    public void tick() {
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
