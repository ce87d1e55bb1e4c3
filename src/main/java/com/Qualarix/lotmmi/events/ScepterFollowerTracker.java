package com.Qualarix.lotmmi.events;

import com.Qualarix.lotmmi.item.custom.ScepterFollowerUtil;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Keeps the scepter's followers reachable.
 *
 * <p>Which followers are bound, and where each was last seen, lives on the scepter stack. The
 * tracker uses it two ways:</p>
 *
 * <ul>
 *   <li><b>Lookup.</b> {@link #run} runs a task against a follower's entity. If the follower is not
 *       loaded, it places a ticket over the chunk the follower was last seen in and runs the task
 *       once they load, timing out with a message if they do not.</li>
 *   <li><b>Persistence.</b> Every second each loaded follower that has moved has its position
 *       written back to the stack.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "lotmmi")
public class ScepterFollowerTracker {

    /** Held while a lookup is outstanding; expires after 200 ticks. */
    public static final TicketType<ChunkPos> LOOKUP_TICKET =
            TicketType.create("lotmmi_follower_lookup",
                    Comparator.comparingLong(ChunkPos::toLong), 200);

    /** How often, in ticks, the positions of loaded followers are refreshed. */
    private static final int POSITION_REFRESH_TICKS = 20;

    /** Below this squared distance the stored position is considered current (2 blocks). */
    private static final double POSITION_UPDATE_DISTANCE_SQR = 4.0D;

    /** The longest a lookup is held before the action is abandoned: five seconds. */
    private static final int MAX_WAIT_TICKS = 100;

    /** Radius of the lookup ticket. */
    private static final int TICKET_RADIUS = 2;

    /** What to do with a follower once their entity is found. */
    @FunctionalInterface
    public interface FollowerTask {
        void run(ServerPlayer wielder, ItemStack scepter, ScepterFollowerUtil.Follower follower, LivingEntity live);
    }

    private record Pending(UUID wielderId, UUID followerId, String followerName, FollowerTask task, int startedTick) {}

    private static final List<Pending> PENDING = new ArrayList<>();

    // ------------------------------------------------------------------ lookup

    /** The follower's entity, wherever it currently lives, or {@code null} if it is not loaded. */
    public static LivingEntity findLoaded(MinecraftServer server, UUID followerId) {
        // Online players are found through the player list.
        ServerPlayer player = server.getPlayerList().getPlayer(followerId);
        // Players are checked first, because the player list finds them in any dimension.
        if (player != null) {
            return player;
        }
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(followerId);
            // An entity with this id that is dead counts as not loaded.
            if (entity instanceof LivingEntity living && living.isAlive()) {
                return living;
            }
        }
        return null;
    }

    /**
     * Find the follower's entity and run {@code task} against it, loading its last-known chunk and
     * waiting if that is what it takes. A no-op if the follower does not exist in the stack any more.
     */
    public static void run(ServerPlayer wielder, ItemStack scepter, UUID followerId, FollowerTask task) {
        MinecraftServer server = wielder.getServer();
        if (server == null) {
            return;
        }
        ScepterFollowerUtil.Follower known = ScepterFollowerUtil.getFollower(scepter, followerId);
        // A follower no longer on the stack places no ticket and queues nothing.
        if (known == null) {
            return;
        }

        LivingEntity live = findLoaded(server, followerId);
        if (live != null) {
            // The stored position is brought up to date before the task runs, so the task receives
            // the follower as now written to the stack.
            known = remember(scepter, known, live);
            task.run(wielder, scepter, known, live);
            return;
        }

        // Already waiting for this one: a second press must not queue a second ticket.
        for (Pending pending : PENDING) {
            // Duplicates are matched on wielder and follower together, so another wielder looking
            // for the same follower queues its own lookup and ticket.
            if (pending.wielderId().equals(wielder.getUUID()) && pending.followerId().equals(followerId)) {
                return;
            }
        }

        ServerLevel level = levelOf(server, known.lastKnownDimension());
        // A missing or unknown dimension ends the lookup with a message, and nothing is queued.
        if (level == null) {
            wielder.displayClientMessage(Component.literal("Their last known location can't be found.")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        // Flooring before the shift maps a block coordinate to its chunk, negatives included. x =
        // 37.9 gives 37 >> 4 = chunk 2, and x = -0.5 gives -1 >> 4 = chunk -1, where a plain cast
        // would give chunk 0.
        ChunkPos chunk = new ChunkPos((int) Math.floor(known.lastKnownX()) >> 4,
                (int) Math.floor(known.lastKnownZ()) >> 4);
        // The ticket is never removed by this class; it lapses by itself after 200 ticks, which
        // outlasts the 100-tick wait. It covers a radius of 2 chunks around the last-known chunk.
        level.getChunkSource().addRegionTicket(LOOKUP_TICKET, chunk, TICKET_RADIUS, chunk);

        // startedTick uses the server tick count, the same clock processPending measures the
        // timeout against.
        PENDING.add(new Pending(wielder.getUUID(), followerId, known.name(), task, server.getTickCount()));
        wielder.displayClientMessage(Component.literal("Looking for " + known.name() + "...")
                .withStyle(ChatFormatting.GRAY), true);
    }

    private static ServerLevel levelOf(MinecraftServer server, String dimensionId) {
        if (dimensionId == null || dimensionId.isEmpty()) {
            return null;
        }
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimensionId));
        return server.getLevel(key);
    }

    /** Write the entity's current position back to the stack, returning the updated follower. */
    private static ScepterFollowerUtil.Follower remember(ItemStack scepter,
                                                        ScepterFollowerUtil.Follower follower,
                                                        LivingEntity live) {
        ScepterFollowerUtil.Follower updated = follower.withLastKnown(
                live.level().dimension(), live.getX(), live.getY(), live.getZ());
        ScepterFollowerUtil.updateFollower(scepter, updated);
        return updated;
    }

    /** Which of the wielder's scepters, if any, carries this follower right now. */
    private static ItemStack findScepterWithFollower(ServerPlayer player, UUID followerId) {
        // If several scepters carry the follower, the first one found is used.
        for (ItemStack scepter : SeaGodScepterItem.findScepters(player)) {
            if (ScepterFollowerUtil.isFollower(scepter, followerId)) {
                return scepter;
            }
        }
        // Returns EMPTY rather than null; the caller tests isEmpty.
        return ItemStack.EMPTY;
    }

    // -------------------------------------------------------------------- tick

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        int tick = server.getTickCount();

        if (!PENDING.isEmpty()) {
            processPending(server, tick);
        }

        // Positions are refreshed once every 20 ticks, while pending lookups above are checked
        // every tick.
        if (tick % POSITION_REFRESH_TICKS != 0) {
            return;
        }

        // Persist where the loaded followers are, so lastKnown never goes far out of date.
        for (ServerPlayer holder : server.getPlayerList().getPlayers()) {
            for (ItemStack scepter : SeaGodScepterItem.findScepters(holder)) {
                refreshPositions(server, scepter);
            }
        }
    }

    private static void refreshPositions(MinecraftServer server, ItemStack scepter) {
        for (ScepterFollowerUtil.Follower follower : ScepterFollowerUtil.getFollowers(scepter)) {
            LivingEntity live = findLoaded(server, follower.id());
            if (live == null) {
                continue; // unloaded followers keep the position we already have
            }

            String dimension = live.level().dimension().location().toString();
            double dx = live.getX() - follower.lastKnownX();
            double dy = live.getY() - follower.lastKnownY();
            double dz = live.getZ() - follower.lastKnownZ();
            // The follower is skipped only when it is in the same dimension and under 2 blocks
            // away. A 1.5-block move gives 2.25 < 4 and is skipped; a 2-block move gives 4 and is
            // written. A change of dimension is always written, whatever the distance.
            if (dimension.equals(follower.lastKnownDimension())
                    && (dx * dx + dy * dy + dz * dz) < POSITION_UPDATE_DISTANCE_SQR) {
                continue;
            }
            remember(scepter, follower, live);
        }
    }

    private static void processPending(MinecraftServer server, int tick) {
        // Ready entries are collected and their tasks run only after this loop. A task may call
        // run, which adds to PENDING, and adding to the list while this iterator is open would
        // break the iteration.
        Iterator<Pending> it = PENDING.iterator();
        List<Pending> ready = new ArrayList<>();

        while (it.hasNext()) {
            Pending pending = it.next();
            ServerPlayer wielder = server.getPlayerList().getPlayer(pending.wielderId());
            // If the wielder went offline, the lookup is dropped without a message and its ticket
            // is left to expire.
            if (wielder == null) {
                it.remove();
                continue;
            }

            // This is checked before the timeout, so a follower that loads on the final tick still
            // counts as ready.
            if (findLoaded(server, pending.followerId()) != null) {
                it.remove();
                ready.add(pending);
                continue;
            }

            // The comparison is strictly greater: a lookup started at tick 1000 times out at tick
            // 1101.
            if (tick - pending.startedTick() > MAX_WAIT_TICKS) {
                it.remove();
                wielder.displayClientMessage(Component.literal(pending.followerName()
                        + " can't be reached. If they are gone for good, use Del to remove them.")
                        .withStyle(ChatFormatting.RED), true);
            }
        }

        for (Pending pending : ready) {
            ServerPlayer wielder = server.getPlayerList().getPlayer(pending.wielderId());
            if (wielder == null) {
                continue;
            }
            // Re-resolve everything fresh: the scepter and follower may have changed (and the
            // entity may have despawned) while we were waiting.
            ItemStack scepter = findScepterWithFollower(wielder, pending.followerId());
            LivingEntity live = findLoaded(server, pending.followerId());
            // Entries that can no longer be resolved are dropped without a message.
            if (scepter.isEmpty() || live == null) {
                continue;
            }
            ScepterFollowerUtil.Follower follower = ScepterFollowerUtil.getFollower(scepter, pending.followerId());
            if (follower == null) {
                continue;
            }
            follower = remember(scepter, follower, live);
            pending.task().run(wielder, scepter, follower, live);
            // The stack was written by remember and possibly by the task, so the wielder's
            // scepters are resynced afterwards.
            SeaGodScepterItem.resync(wielder);
        }
    }
}
