/*
 * Keeps each player's place in the honorific in two UUID-keyed maps, which the chat handler
 * advances and which are reset when a line comes too late, when the recitation completes, or on
 * logout. The chat handler only updates these counters; sounds, particles and the prayer and
 * follower changes are queued with server.execute. On the fifth line, completionFeedback runs
 * first and then handleRecitation, which walks every online player's scepters. It records the
 * prayer, notifies and resyncs each holder, and finally swears the reciter to one chosen holder.
 */
package com.Qualarix.lotmmi.events;

import com.Qualarix.lotmmi.item.custom.ScepterFollowerUtil;
import com.Qualarix.lotmmi.item.custom.ScepterPrayerUtil;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The Sea God's Scepter honorific. A player recites the five lines below as consecutive
 * chat messages, each within a minute of the previous one. On completion the prayer is
 * recorded on every scepter held by an online player, and unless the reciter already
 * follows one of those scepters, they are sworn to the nearest other holder allowed to
 * mark them.
 */
@EventBusSubscriber(modid = "lotmmi")
public class HonorificRecitationHandler {

    /** The five-line honorific to complete in ordinary chat. */
    public static final List<String> HONORIFIC_LINES = List.of(
            "Blessed of the sea and spirit world",
            "Guardian of the Rorsted Archipelago",
            "Ruler of the Undersea Creatures",
            "Master of Tsunamis and Storms",
            "The Great Kalvetua"
    );

    /**
     * Longest allowed gap between two accepted lines, in wall-clock milliseconds; the check is
     * strictly greater, so a gap of exactly 60000 still counts.
     */
    private static final long TIMEOUT_MILLIS = 60_000L;

    /**
     * Lines matched so far, stored only while between 1 and 4; a missing entry means 0, which also
     * keeps HONORIFIC_LINES.get(progress) in range.
     */
    private static final Map<UUID, Integer> PROGRESS = new ConcurrentHashMap<>();
    /**
     * Time of the last accepted line; always put and removed together with PROGRESS.
     */
    private static final Map<UUID, Long> LAST_LINE_TIME = new ConcurrentHashMap<>();

    /**
     * Trims, lowercases with Locale.ROOT and strips any run of trailing . , ! ; : so "the great
     * kalvetua!!" matches the last line, while inner spacing and punctuation must match exactly.
     */
    private static String normalize(String text) {
        String trimmed = text.trim().toLowerCase(Locale.ROOT);
        int end = trimmed.length();
        while (end > 0 && ".,!;:".indexOf(trimmed.charAt(end - 1)) >= 0) {
            end--;
        }
        return trimmed.substring(0, end);
    }

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        UUID id = player.getUUID();
        String text = normalize(event.getRawText());
        long now = System.currentTimeMillis();

        // Stale progress is dropped before matching, so a late line is judged as if the player
        // were starting over.
        Long last = LAST_LINE_TIME.get(id);
        if (last != null && now - last > TIMEOUT_MILLIS) {
            PROGRESS.remove(id);
            LAST_LINE_TIME.remove(id);
        }
        int progress = PROGRESS.getOrDefault(id, 0);

        if (text.equals(normalize(HONORIFIC_LINES.get(progress)))) {
            progress++;
        } else if (text.equals(normalize(HONORIFIC_LINES.get(0)))) {
            progress = 1;
        } else {
            // Unrelated chat leaves progress untouched, so other messages may come in between, but
            // the minute still runs from the last accepted line.
            return;
        }

        MinecraftServer server = player.getServer();
        // Effectively final copy for the lambda, since progress was reassigned above.
        int accepted = progress;
        if (progress < HONORIFIC_LINES.size()) {
            PROGRESS.put(id, progress);
            LAST_LINE_TIME.put(id, now);
            if (server != null) {
                server.execute(() -> lineFeedback(player, accepted));
            }
            return;
        }

        PROGRESS.remove(id);
        LAST_LINE_TIME.remove(id);
        if (server != null) {
            server.execute(() -> {
                completionFeedback(player);
                handleRecitation(player);
            });
        }
    }

    private static void lineFeedback(ServerPlayer player, int linesDone) {
        ServerLevel level = player.serverLevel();
        float pitch = 0.6f + 0.2f * linesDone;
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0f, pitch);
        level.sendParticles(ParticleTypes.NAUTILUS, player.getX(), player.getY() + 1.0, player.getZ(),
                8 * linesDone, 0.6, 0.8, 0.6, 0.05);
        player.displayClientMessage(Component.literal("Honorific " + linesDone + "/" + HONORIFIC_LINES.size())
                .withStyle(ChatFormatting.AQUA), true);
    }

    private static void completionFeedback(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.0f);
        level.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 0.6f, 1.4f);
        // Three rings of 24 particles, each 2 blocks across from the player's center and 15
        // degrees apart, at heights 0.1, 0.9 and 1.7 above the feet.
        for (int ring = 0; ring < 3; ring++) {
            double y = player.getY() + 0.1 + ring * 0.8;
            for (int i = 0; i < 24; i++) {
                double angle = Math.PI * 2.0 * i / 24.0;
                level.sendParticles(ParticleTypes.NAUTILUS,
                        player.getX() + Math.cos(angle) * 2.0, y,
                        player.getZ() + Math.sin(angle) * 2.0, 1, 0.0, 0.2, 0.0, 0.02);
            }
        }
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 1.0, player.getZ(),
                30, 0.5, 1.0, 0.5, 0.2);
        player.displayClientMessage(Component.literal("The honorific is complete.")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // An unfinished recitation does not survive a logout.
        PROGRESS.remove(event.getEntity().getUUID());
        LAST_LINE_TIME.remove(event.getEntity().getUUID());
    }

    private static void handleRecitation(ServerPlayer reciter) {
        MinecraftServer server = reciter.getServer();
        if (server == null) return;

        // The reciter's dimension and game time are stored with every prayer record written below.
        String dimension = reciter.level().dimension().location().toString();
        long now = reciter.level().getGameTime();

        List<ServerPlayer> holders = new ArrayList<>();
        boolean alreadyFollower = false;
        // Every online player with at least one scepter counts as a holder, the reciter included,
        // and the prayer is recorded on each of their scepters.
        for (ServerPlayer candidate : server.getPlayerList().getPlayers()) {
            List<ItemStack> scepters = SeaGodScepterItem.findScepters(candidate);
            if (scepters.isEmpty()) continue;
            holders.add(candidate);
            for (ItemStack scepter : scepters) {
                ScepterPrayerUtil.recordPrayer(scepter, reciter.getUUID(),
                        reciter.getName().getString(), dimension,
                        reciter.getX(), reciter.getY(), reciter.getZ(), now);
                // Only another holder's scepter counts; being listed on one's own scepter does not
                // stop the swearing below.
                if (candidate != reciter && ScepterFollowerUtil.isFollower(scepter, reciter.getUUID())) {
                    alreadyFollower = true;
                }
            }

            if (candidate == reciter) {
                candidate.displayClientMessage(Component.literal("Your own prayer echoes back.")
                        .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            } else {
                candidate.sendSystemMessage(Component.literal(reciter.getName().getString()
                        + " is praying to you. Open the Scepter and check Prayers to gaze at them.")
                        .withStyle(ChatFormatting.LIGHT_PURPLE));
            }
            // Each holder is resynced once, after all of their scepters have been updated.
            SeaGodScepterItem.resync(candidate);
        }

        // An existing follower still has the prayer recorded but is not sworn a second time.
        if (alreadyFollower) return;

        ServerPlayer best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ServerPlayer holder : holders) {
            if (holder == reciter) continue;
            if (!SeaGodScepterItem.canMark(holder, reciter)) continue;
            // Holders in another dimension rank behind every holder in the reciter's dimension.
            double distance = holder.level() == reciter.level() ? holder.distanceTo(reciter) : Double.MAX_VALUE / 2;
            // Because the comparison is strict, ties keep the holder who comes earlier in the
            // player list; if every eligible holder is in another dimension, the first of them
            // wins.
            if (best == null || distance < bestDistance) {
                best = holder;
                bestDistance = distance;
            }
        }
        if (best == null) return;

        // If the chosen holder has no primary scepter, nobody is sworn and no message is sent.
        ItemStack target = SeaGodScepterItem.primaryScepter(best);
        if (target.isEmpty()) return;
        ScepterFollowerUtil.addFollower(target, reciter.getUUID(), reciter.getName().getString(),
                reciter.level().dimension(), reciter.getX(), reciter.getY(), reciter.getZ());
        best.displayClientMessage(Component.literal(reciter.getName().getString() + " has sworn themselves to you.")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        reciter.displayClientMessage(Component.literal("You have sworn yourself to the Sea God.")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        SeaGodScepterItem.resync(best);
    }
}
