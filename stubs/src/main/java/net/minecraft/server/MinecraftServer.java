// Stand-in for Minecraft 1.21.1: the server: its levels, players, queued tasks and the tick (the host's test API)
package net.minecraft.server;

import java.nio.charset.*;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.dimension.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.tick.*;

public class MinecraftServer {
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Map<UUID, ServerPlayer> offline = new HashMap<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(long seed) {
        Bootstrap.bootStrap();
        this.seed = seed;
        addLevel(Level.OVERWORLD, false, -64, 384, 64);
        addLevel(Level.NETHER, true, 0, 256, 64);
        addLevel(lotm("spirit_world"), false, -64, 384, 64);
        addLevel(lotm("deep_space"), false, -64, 384, Integer.MIN_VALUE);
        addLevel(lotm("sefirah_castle"), false, -64, 384, 64);
        addLevel(lotm("brood_hive"), false, -64, 384, 64);
    }

    private static ResourceKey<Level> lotm(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("lotmcraft", path));
    }

    private void addLevel(ResourceKey<Level> key, boolean ceiling, int minY, int height, int groundTop) {
        levels.put(key, new ServerLevel(this, key, new DimensionType(ceiling, minY, height), groundTop));
    }

    public long getWorldSeed() { return seed; }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> getAllLevels() { return List.copyOf(levels.values()); }
    public PlayerList getPlayerList() { return playerList; }
    public int getTickCount() { return tickCount; }

    public synchronized void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) player.tickPlayer();
        List<Runnable> due;
        synchronized (this) {
            due = new ArrayList<>(tasks);
            tasks.clear();
        }
        due.forEach(Runnable::run);
        de.jakob.lotm.util.scheduling.ServerScheduler.tick();
        for (ServerLevel level : levels.values()) level.advanceTime();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tickServer();
    }

    public ServerPlayer joinPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // A player who left comes back as the same object with its state kept, while vanilla
        // builds a new ServerPlayer on each login and loads it from saved data.
        ServerPlayer player = offline.remove(id);
        if (player == null) {
            player = new ServerPlayer(this, overworld(), name);
            player.setUUID(id);
            // New players are placed at a fixed spot here, while vanilla uses the level's spawn
            // position.
            player.moveTo(0.5, 64, 0.5, 0.0F, 0.0F);
        }
        playerList.getPlayers().add(player);
        ServerLevel level = player.serverLevel();
        level.addEntity(player);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, level));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leavePlayer(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.getPlayers().remove(player);
        player.level().removeEntity(player);
        offline.put(player.getUUID(), player);
    }

    /**
     * Vanilla builds a new ServerPlayer on respawn and posts PlayerEvent.Clone, but this revives
     * the same object and posts no Clone event.
     */
    public ServerPlayer respawn(ServerPlayer player) {
        player.respawnAt(overworld());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
