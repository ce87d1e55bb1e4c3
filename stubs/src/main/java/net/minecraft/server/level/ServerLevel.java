// Stand-in for Minecraft 1.21.1: a level on the server (players, particles as no-ops, chunk source, weather, seed)
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.particles.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.dimension.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.tick.*;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, int groundTop) {
        super(dimension, type, groundTop, false, server.getWorldSeed());
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return this; }
    public long getSeed() { return server.getWorldSeed(); }
    public ServerChunkCache getChunkSource() { return chunkSource; }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        return getEntitiesOfClass(ServerPlayer.class, null, filter);
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        // Nothing is sent and count is returned, while vanilla sends a packet to each player in
        // range and returns how many got one.
        return count;
    }

    /**
     * Only the rain flag is kept; both durations and thundering are ignored.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        setRaining(raining);
    }

    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved()) continue;
            entity.tick();
            // Only the Post tick event is posted, while NeoForge also posts EntityTickEvent.Pre
            // before each entity ticks.
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
    }

    public void advanceTime() {
        gameTime++;
    }
}
