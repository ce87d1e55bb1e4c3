// Stand-in for Minecraft 1.21.1 / NeoForge 21.1: the client's connection, sending payloads to the in-process server
package net.minecraft.client.multiplayer;

import net.minecraft.client.*;
import net.minecraft.network.protocol.common.custom.*;
import net.neoforged.neoforge.network.registration.*;

public class ClientPacketListener {
    public void send(CustomPacketPayload payload) {
        NetworkRegistry.sendToServer(Minecraft.getInstance().player, payload);
    }
}
