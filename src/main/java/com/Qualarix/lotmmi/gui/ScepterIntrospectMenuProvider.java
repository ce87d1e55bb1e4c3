/*
 * Builds and carries the scepter GUI's data. snapshot reads the scepter's followers and prayers
 * and the player's gates on the server, turns cooldowns and prayer ages into tick counts against
 * the current game time, and packs each entry into a string line through ScepterIntrospectMenu.
 * The Snapshot record serializes to a buffer and back, and the provider hands the same snapshot to
 * each menu it creates.
 */
package com.Qualarix.lotmmi.gui;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.item.custom.ScepterFollowerUtil;
import com.Qualarix.lotmmi.item.custom.ScepterPrayerUtil;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Builds the scepter GUI. The server resolves a snapshot of its followers and prayers (names, cooldowns, coordinates),
 * so the GUI needs no live state over the wire - every number was computed server-side.
 */
public class ScepterIntrospectMenuProvider implements MenuProvider {

    private final Snapshot snapshot;

    /**
     * What the menu displays: the held hand, the formatted follower and prayer lines, and the gates.
     *
     * @param canSummon whether the player is inside their own Sefirah castle
     * @param canGaze whether the player can gaze
     * @param charmCost the configured charm Spirituality cost, rounded
     */
    public record Snapshot(
            boolean mainHand,
            List<String> followerLines,
            List<String> prayerLines,
            boolean canSummon,
            boolean canGaze,
            int charmCost
    ) {
        /**
         * Field order here must match read exactly: a boolean, two length-prefixed string lists,
         * two booleans, then a varint. Reordering either side misreads every later field.
         */
        public void write(FriendlyByteBuf buf) {
            buf.writeBoolean(mainHand);
            writeLines(buf, followerLines);
            writeLines(buf, prayerLines);
            buf.writeBoolean(canSummon);
            buf.writeBoolean(canGaze);
            buf.writeVarInt(charmCost);
        }

        public static Snapshot read(FriendlyByteBuf buf) {
            boolean mainHand = buf.readBoolean();
            List<String> followers = readLines(buf);
            List<String> prayers = readLines(buf);
            boolean canSummon = buf.readBoolean();
            boolean canGaze = buf.readBoolean();
            int charmCost = buf.readVarInt();
            return new Snapshot(mainHand, followers, prayers, canSummon, canGaze, charmCost);
        }

        private static void writeLines(FriendlyByteBuf buf, List<String> lines) {
            buf.writeVarInt(lines.size());
            for (String line : lines) buf.writeUtf(line);
        }

        /**
         * The count comes from the buffer, so the list length follows whatever writeLines stored.
         * An empty list writes only a zero count and reads back empty.
         */
        private static List<String> readLines(FriendlyByteBuf buf) {
            int count = buf.readVarInt();
            List<String> out = new ArrayList<>();
            for (int i = 0; i < count; i++) out.add(buf.readUtf());
            return out;
        }
    }

    public ScepterIntrospectMenuProvider(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    /** Resolves both lists and the gates against the current game tick. */
    public static Snapshot snapshot(ServerPlayer player, ItemStack scepter, boolean mainHand) {
        // Cooldowns and prayer ages are all measured against this single game-time value, so every
        // line in one snapshot agrees.
        long now = player.level().getGameTime();
        // The charm cost is rounded to an int for the varint field; for example, a configured 12.5
        // becomes 13.
        return new Snapshot(
                mainHand,
                buildLines(ScepterFollowerUtil.getFollowers(scepter), now),
                buildPrayerLines(ScepterPrayerUtil.getPrayers(scepter), now),
                SeaGodScepterItem.isInsideOwnSefirahCastle(player),
                SeaGodScepterItem.canGaze(player),
                (int) Math.round(LotmmiConfig.CHARM_SPIRITUALITY_COST.get())
        );
    }

    public static List<String> buildLines(List<ScepterFollowerUtil.Follower> followers, long now) {
        List<String> lines = new ArrayList<>();
        for (ScepterFollowerUtil.Follower follower : followers) {
            long blessRemaining = remaining(SeaGodScepterItem.BLESS_COOLDOWN_TICKS, follower.lastBlessTick(), now);
            long attackRemaining = remaining(SeaGodScepterItem.ATTACK_COOLDOWN_TICKS, follower.lastAttackTick(), now);
            lines.add(ScepterIntrospectMenu.packLine(
                    follower.id(), follower.name(), follower.summoned(), blessRemaining, attackRemaining));
        }
        return lines;
    }

    public static List<String> buildPrayerLines(List<ScepterPrayerUtil.Prayer> prayers, long now) {
        List<String> lines = new ArrayList<>();
        for (ScepterPrayerUtil.Prayer prayer : prayers) {
            // Coordinates are floored to block positions, so x = -3.2 becomes -4. The age is
            // clamped at zero, so a prayer tick later than now shows 0 instead of a negative
            // count.
            lines.add(ScepterIntrospectMenu.packPrayer(
                    prayer.id(), prayer.name(), prayer.dimension(),
                    (int) Math.floor(prayer.x()), (int) Math.floor(prayer.y()), (int) Math.floor(prayer.z()),
                    Math.max(0, now - prayer.tick())));
        }
        return lines;
    }

    private static long remaining(long cooldownTicks, long lastTick, long now) {
        // Remaining time is the cooldown minus the elapsed time, clamped to [0, cooldown]. With a
        // 200-tick cooldown, a use 50 ticks ago gives 150 and one 300 ticks ago gives 0. A
        // lastTick after now, which makes elapsed time negative, is capped at 200.
        return Math.max(0L, Math.min(cooldownTicks, cooldownTicks - (now - lastTick)));
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Sea God Scepter");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // Each created menu gets this provider's snapshot, which was fixed when the provider was
        // built, so every menu from one provider shows the same numbers.
        return new ScepterIntrospectMenu(containerId, snapshot);
    }
}
