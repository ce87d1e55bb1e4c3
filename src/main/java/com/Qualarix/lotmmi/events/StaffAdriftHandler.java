package com.Qualarix.lotmmi.events;

import de.jakob.lotm.dimension.SpiritWorldHandler;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

// Adrift mode: sends the user to another realm (the Spirit World or the open
// Cosmos). The trip ends when they change to a dimension outside those realms
// or respawn.
@EventBusSubscriber(modid = "lotmmi")
public class StaffAdriftHandler {

    /**
     * Only the key's presence counts as adrift; isAdrift never reads the stored value.
     */
    private static final String TAG = "lotmmi_adrift";

    public enum Realm { SPIRIT_WORLD, COSMOS }

    private static final Random RANDOM = new Random();
    private static final ResourceLocation SPIRIT_WORLD =
            ResourceLocation.fromNamespaceAndPath("lotmcraft", "spirit_world");
    private static final ResourceLocation DEEP_SPACE =
            ResourceLocation.fromNamespaceAndPath("lotmcraft", "deep_space");

    public static boolean isAdrift(ServerPlayer player) {
        return player.getPersistentData().contains(TAG);
    }

    private static boolean isRealm(ResourceKey<Level> dimension) {
        return dimension.location().equals(SPIRIT_WORLD) || dimension.location().equals(DEEP_SPACE);
    }

    // Sends the player to the chosen realm. Returns whether the teleport actually
    // happened.
    public static boolean send(ServerPlayer player, Realm realm) {
        MinecraftServer server = player.getServer();
        // A second send while adrift is refused, so the return point recorded on the first Cosmos
        // trip is not overwritten.
        if (server == null || isAdrift(player)) return false;

        ResourceLocation targetId = realm == Realm.SPIRIT_WORLD ? SPIRIT_WORLD : DEEP_SPACE;
        ServerLevel target = server.getLevel(ResourceKey.create(Registries.DIMENSION, targetId));
        if (target == null) return false;

        // the Cosmos has no way back on its own, so record where to return to
        CompoundTag data = player.getPersistentData();
        // The flag is set before teleportTo so that the dimension change this teleport fires
        // already sees the player as adrift, and keeps the flag because the target is a realm.
        data.putBoolean(TAG, true);
        if (realm == Realm.COSMOS) {
            data.putLong("ReturnTime", Long.MAX_VALUE);
            // Captured before the teleport, so these hold the departure dimension and position.
            data.putString("ReturnLevel", player.level().dimension().location().toString());
            data.putDouble("ReturnX", player.getX());
            data.putDouble("ReturnY", player.getY());
            data.putDouble("ReturnZ", player.getZ());
        }

        BlockPos landing = realm == Realm.SPIRIT_WORLD ? spiritWorldLanding(player, target) : cosmosLanding(target);
        // The 0.5 offsets put the player in the middle of the landing block column.
        player.teleportTo(target, landing.getX() + 0.5, landing.getY(), landing.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        // Fall distance built up before the hop does not carry over into the landing.
        player.resetFallDistance();
        // slow falling softens the arrival
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 600, 0, false, false, true));

        String where = realm == Realm.SPIRIT_WORLD ? "You slip into the Spirit World!" : "You are cast out into the Cosmos!";
        player.displayClientMessage(Component.literal(where + " Only a saved location or one of your own powers can get you out.")
                .withStyle(ChatFormatting.DARK_PURPLE), true);
        return true;
    }

    // The column at the player's spirit-world coordinates, walked up to the first
    // open space, with a block placed underneath if there is none.
    private static BlockPos spiritWorldLanding(ServerPlayer player, ServerLevel target) {
        Vec3 coordinates = SpiritWorldHandler.getCoordinatesInSpiritWorld(player.position(), target);
        BlockPos pos = BlockPos.containing(coordinates);
        int guard = 0;
        // The climb stops after 256 steps, and pos is then used whether or not it is air.
        while (!target.getBlockState(pos).isAir() && guard++ < 256) {
            pos = pos.above();
        }
        BlockPos below = pos.below();
        // A block is added only under air; any other block already there stays.
        if (target.getBlockState(below).isAir()) {
            target.setBlockAndUpdate(below, Blocks.END_STONE.defaultBlockState());
        }
        return pos;
    }

    // A random three-wide platform in the empty Cosmos.
    private static BlockPos cosmosLanding(ServerLevel target) {
        // The result falls in -2000 to 1999. For example, a draw of 0.25 gives -1000, and the int
        // cast truncates toward zero.
        int x = (int) ((RANDOM.nextDouble() * 2.0 - 1.0) * 2000.0);
        int z = (int) ((RANDOM.nextDouble() * 2.0 - 1.0) * 2000.0);
        // The platform sits at y 99, and the player lands on it at y 100.
        BlockPos center = new BlockPos(x, 99, z);

        // This loads the chunk before the platform blocks are read and written.
        target.getChunk(center);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos block = center.offset(dx, 0, dz);
                if (target.getBlockState(block).isAir()) {
                    target.setBlockAndUpdate(block, Blocks.END_STONE.defaultBlockState());
                }
            }
        }
        return center.above();
    }

    /**
     * All return keys are removed even after a Spirit World trip that never wrote them; removing
     * an absent key does nothing.
     */
    private static void clear(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.remove(TAG);
        data.remove("ReturnTime");
        data.remove("ReturnLevel");
        data.remove("ReturnX");
        data.remove("ReturnY");
        data.remove("ReturnZ");
    }

    // Any dimension hop that isn't into another adrift realm ends the trip.
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isAdrift(player)) return;
        // A hop between the Spirit World and deep space keeps the trip going.
        if (!isRealm(event.getTo())) clear(player);
    }

    // Respawning ends the trip as well.
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // This runs for every respawn, adrift or not.
        if (event.getEntity() instanceof ServerPlayer player) clear(player);
    }
}
