/*
 * Slotless container menu that carries the scepter GUI's data as a snapshot of packed text lines.
 * The lines are built with packLine and packPrayer. update() swaps in a new snapshot and bumps a
 * version counter. Each getter splits every line on demand and returns a list aligned index for
 * index with the lines.
 */
package com.Qualarix.lotmmi.gui;

import com.Qualarix.lotmmi.gui.ScepterIntrospectMenuProvider.Snapshot;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The scepter GUI's menu: it holds no slots, only the server's snapshot.
 * Each follower and prayer travels as one packed line; the getters unpack them.
 * The name goes last in a line, so it may hold any character, the separator included.
 */
public class ScepterIntrospectMenu extends AbstractContainerMenu {

    private static final String SEPARATOR = "|";
    private static final int FIELDS = 5;

    private Snapshot snapshot;
    /**
     * Counts updates since construction: it starts at 0 and rises by one per update().
     */
    private int syncVersion;

    public ScepterIntrospectMenu(int containerId, Snapshot snapshot) {
        super(ModMenuTypes.SCEPTER_INTROSPECT.get(), containerId);
        this.snapshot = snapshot;
    }

    /** id|summoned|blessRemaining|attackRemaining|name */
    public static String packLine(UUID id, String name, boolean summoned, long blessRemaining, long attackRemaining) {
        // Example: a summoned follower with 100 ticks of blessing and 0 of attack packs as
        // id|true|100|0|name.
        return String.join(SEPARATOR, id.toString(), String.valueOf(summoned),
                String.valueOf(blessRemaining), String.valueOf(attackRemaining), name);
    }

    /** id|dimension|x, y, z|ageTicks|name */
    public static String packPrayer(UUID id, String name, String dimension, int x, int y, int z, long ageTicks) {
        // The coordinates share one field written as "x, y, z", so a position of 10, 64, -5 packs
        // as "10, 64, -5" inside a single field.
        return String.join(SEPARATOR, id.toString(), dimension,
                x + ", " + y + ", " + z, String.valueOf(ageTicks), name);
    }

    /** A fresh server snapshot replaces the lines and gates; the hand stays. */
    public void update(List<String> lines, List<String> prayerLines, boolean canSummon, boolean canGaze, int charmCost) {
        // The hand flag is kept from the old snapshot because update() is not given a hand.
        snapshot = new Snapshot(snapshot.mainHand(), lines, prayerLines, canSummon, canGaze, charmCost);
        syncVersion++;
    }

    private static <T> List<T> field(List<String> lines, int index, Function<String, T> parse) {
        List<T> out = new ArrayList<>();
        for (String line : lines) {
            // The separator is escaped because split takes a regex, and a bare "|" would match
            // everywhere. The limit of 5 keeps any "|" in the trailing name inside field 4, so
            // "a|true|0|0|x|y" yields the name "x|y".
            out.add(parse.apply(line.split("\\" + SEPARATOR, FIELDS)[index]));
        }
        return out;
    }

    public List<UUID> getFollowerIds() {
        return field(snapshot.followerLines(), 0, UUID::fromString);
    }

    public List<Boolean> getSummoned() {
        return field(snapshot.followerLines(), 1, Boolean::parseBoolean);
    }

    public List<Long> getBlessRemaining() {
        return field(snapshot.followerLines(), 2, Long::parseLong);
    }

    public List<Long> getAttackRemaining() {
        return field(snapshot.followerLines(), 3, Long::parseLong);
    }

    public List<String> getFollowerNames() {
        return field(snapshot.followerLines(), 4, s -> s);
    }

    public List<UUID> getPrayerIds() {
        return field(snapshot.prayerLines(), 0, UUID::fromString);
    }

    public List<String> getPrayerDimensions() {
        return field(snapshot.prayerLines(), 1, s -> s);
    }

    public List<String> getPrayerCoords() {
        return field(snapshot.prayerLines(), 2, s -> s);
    }

    public List<Long> getPrayerAges() {
        return field(snapshot.prayerLines(), 3, Long::parseLong);
    }

    public List<String> getPrayerNames() {
        return field(snapshot.prayerLines(), 4, s -> s);
    }

    public boolean isMainHand() {
        return snapshot.mainHand();
    }

    public boolean canSummon() {
        return snapshot.canSummon();
    }

    public boolean canGaze() {
        return snapshot.canGaze();
    }

    public int getCharmCost() {
        return snapshot.charmCost();
    }

    public int getSyncVersion() {
        return syncVersion;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no slots there is nothing to shift-click, so this always returns empty.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the hand it was opened from no longer holds a scepter, for example
        // after the player drops or swaps it.
        InteractionHand hand = isMainHand() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return player.getItemInHand(hand).getItem() instanceof SeaGodScepterItem;
    }
}
