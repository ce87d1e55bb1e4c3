// Stand-in for Minecraft 1.21.1: a level: blocks as a sparse map over a flat default, entities, time, weather
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.*;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");

    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final int groundTop;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    private boolean raining;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, int groundTop, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.groundTop = groundTop;
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed ^ dimension.location().hashCode());
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    public abstract MinecraftServer getServer();

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public DamageSources damageSources() { return damageSources; }
    public int getMinBuildHeight() { return dimensionType.minY(); }
    public int getMaxBuildHeight() { return dimensionType.minY() + dimensionType.height(); }
    public boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }

    private static long pack(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    private BlockState generated(int y) {
        if (y < groundTop) return Blocks.STONE.defaultBlockState();
        if (dimensionType.hasCeiling() && y >= 128) return Blocks.BEDROCK.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Plain air outside the build height; Minecraft gives void air there.
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pack(pos.getX(), pos.getY(), pos.getZ()));
        return state != null ? state : generated(pos.getY());
    }

    /**
     * flags are ignored: no neighbour updates, client sync or block callbacks happen, which
     * Minecraft's flags control.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        blocks.put(pack(pos.getX(), pos.getY(), pos.getZ()), state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    /**
     * Always leaves air; Minecraft leaves the block's fluid in place.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /**
     * Ignores the heightmap type: any non-air block counts, unlike Minecraft's per-type
     * heightmaps.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) return y + 1;
        }
        return getMinBuildHeight();
    }

    /**
     * Counts solid blocks as full cubes and ignores entities and the world border, which Minecraft
     * also checks.
     */
    public boolean noCollision(AABB box) {
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX - 1.0E-7); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY - 1.0E-7); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ - 1.0E-7); z++) {
                    if (getBlockState(new BlockPos(x, y, z)).isSolid()) return false;
                }
            }
        }
        return true;
    }

    /**
     * A new empty chunk each call, not the level's loaded chunk.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) { return new LevelChunk(); }
    public LevelChunk getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }

    public boolean isRaining() { return raining; }

    protected void setRaining(boolean raining) {
        this.raining = raining;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        addEntity(entity);
        return true;
    }

    public void addEntity(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.getUUID(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getUUID(), entity);
    }

    public Collection<Entity> getAllEntities() { return List.copyOf(entities.values()); }

    public Entity getEntity(UUID id) { return entities.get(id); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : List.copyOf(entities.values())) {
            if (!type.isInstance(entity) || entity.isRemoved()) continue;
            T cast = type.cast(entity);
            if ((box == null || box.intersects(entity.getBoundingBox())) && filter.test(cast)) out.add(cast);
        }
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        double reach = radius * 2.0;
        AABB area = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        Vec3 center = new Vec3(x, y, z);
        for (Entity entity : getEntities(null, area, e -> true)) {
            double distance = Math.sqrt(entity.distanceToSqr(center)) / reach;
            if (distance > 1.0) continue;
            double impact = 1.0 - distance;
            // Full exposure for each entity, no knockback, no broken blocks; Minecraft scales
            // damage by how much of the entity the blast reaches.
            entity.hurt(damageSources.explosion(source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }

    /**
     * Plays nothing; Minecraft plays the sound to nearby players other than the one given.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public enum ExplosionInteraction {
        NONE
    }
}
