// Stand-in for Minecraft 1.21.1: the dedicated server's start, booting the stand-in server and loading the mods
package net.minecraft.server;

import java.util.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.fml.*;

/**
 * Unlike vanilla's start, this ignores its arguments and opens no port; it runs 20 ticks and
 * prints what loading produced.
 */
public final class Main {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(0L);
        ModLoader.Result loaded = ModLoader.load(Dist.DEDICATED_SERVER);
        server.tick(20);
        System.out.println("Loaded mods: " + loaded.modIds());
        loaded.registered().forEach((registry, ids) -> {
            List<String> mine = ids.stream().filter(id -> id.startsWith("lotmmi:")).toList();
            if (!mine.isEmpty()) System.out.println("Registered in " + registry + ": " + mine);
        });
        System.out.println("Payload types: " + loaded.payloads().size());
        System.out.println("Event listeners: " + loaded.listeners());
        System.out.println("Configs: " + loaded.configs());
        System.out.println("Global loot modifiers: " + loaded.lootModifiers());
        System.out.println("Server ticks: " + server.getTickCount());
    }
}
