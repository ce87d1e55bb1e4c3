// Stand-in for LOTMCraft: which Sefirah Castle each player has claimed, per server
package de.jakob.lotm.attachments;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.player.*;

public class SefirotData {
    private static final Map<MinecraftServer, SefirotData> BY_SERVER = new WeakHashMap<>();
    private static final ResourceLocation CASTLE = ResourceLocation.fromNamespaceAndPath("lotmcraft", "sefirah_castle");
    private final Map<UUID, String> claimed = new HashMap<>();

    public static synchronized SefirotData get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new SefirotData());
    }

    public String getClaimedSefirot(UUID player) {
        return claimed.getOrDefault(player, "");
    }

    public void claimSefirot(UUID player, String sefirah) {
        claimed.put(player, sefirah);
    }

    public boolean isInSefirot(Player player, String sefirah) {
        return !sefirah.isEmpty() && sefirah.equals(getClaimedSefirot(player.getUUID()))
                && player.level().dimension().location().equals(CASTLE);
    }
}
