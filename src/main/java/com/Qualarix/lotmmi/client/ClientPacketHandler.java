package com.Qualarix.lotmmi.client;

import com.Qualarix.lotmmi.gui.ItemIntrospectScreen;
import com.Qualarix.lotmmi.gui.ScepterIntrospectMenu;
import com.Qualarix.lotmmi.gui.StaffIntrospectScreen;
import com.Qualarix.lotmmi.network.packets.toClient.SyncItemIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toClient.SyncScepterIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toClient.SyncStaffIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toClient.SyncStaffTeleportPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Client-side handling of the packets sent from the server.
 */
public class ClientPacketHandler {

    /** Refreshes the open scepter GUI with the server's fresh snapshot. */
    public static void syncScepterIntrospect(SyncScepterIntrospectPacket packet) {
        Player player = Minecraft.getInstance().player;
        if (player != null && player.containerMenu instanceof ScepterIntrospectMenu menu) {
            menu.update(packet.lines(), packet.prayerLines(),
                    packet.canSummon(), packet.canGaze(), packet.charmCost());
        }
    }

    /** Opens the Creeping Hunger screen, or refreshes it if it is already open. */
    public static void syncItemIntrospect(SyncItemIntrospectPacket packet) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof ItemIntrospectScreen screen) {
            screen.update(packet.soulLines(), packet.active());
        } else {
            minecraft.setScreen(new ItemIntrospectScreen(packet.soulLines(), packet.active()));
        }
    }

    /** Opens the staff screen, or refreshes it if it is already open. */
    public static void syncStaffIntrospect(SyncStaffIntrospectPacket packet) {
        staffScreen().update(packet);
    }

    public static void syncStaffTeleport(SyncStaffTeleportPacket packet) {
        staffScreen().update(packet);
    }

    private static StaffIntrospectScreen staffScreen() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof StaffIntrospectScreen screen) return screen;
        StaffIntrospectScreen screen = new StaffIntrospectScreen();
        minecraft.setScreen(screen);
        return screen;
    }
}
