package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.data.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * Scepter "prayer points" - a small list of named locations stored on the scepter
 * as a {@link ModDataComponents#SCEPTER_PRAYERS} tag, so it follows the item.
 *
 * <p>The most recently recorded prayer point is always index 0 (see
 * {@code recordPrayer}). Prayer points are limited to {@link #MAX_PRAYERS}; the
 * oldest ones are dropped when the list overflows.
 */
public class ScepterPrayerUtil {

    private static final String KEY_PRAYERS = "Prayers";

    public static final int MAX_PRAYERS = 10;

    /** A named, saved location with the game tick it was recorded with. */
    public record Prayer(UUID id, String name, String dimension, double x, double y, double z, long tick) {

        CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.putUUID("Id", id);
            tag.putString("Name", name);
            tag.putString("Dimension", dimension);
            tag.putDouble("X", x);
            tag.putDouble("Y", y);
            tag.putDouble("Z", z);
            tag.putLong("Tick", tick);
            return tag;
        }

        static Prayer fromTag(CompoundTag tag) {
            return new Prayer(
                    tag.getUUID("Id"),
                    tag.getString("Name"),
                    tag.getString("Dimension"),
                    tag.getDouble("X"),
                    tag.getDouble("Y"),
                    tag.getDouble("Z"),
                    tag.getLong("Tick"));
        }
    }

    /**
     * Returns a copy, so callers can edit the tag freely; a change only reaches the stack through
     * save().
     */
    private static CompoundTag get(ItemStack stack) {
        return stack.getOrDefault(
                ModDataComponents.SCEPTER_PRAYERS.get(), new CompoundTag()).copy();
    }

    private static void save(ItemStack stack, CompoundTag tag) {
        stack.set(ModDataComponents.SCEPTER_PRAYERS.get(), tag);
    }

    public static List<Prayer> getPrayers(ItemStack stack) {
        CompoundTag root = get(stack);
        List<Prayer> out = new ArrayList<>();
        // A scepter with no prayers component, or with no list under the key, yields an empty
        // list.
        if (!root.contains(KEY_PRAYERS)) return out;
        ListTag list = root.getList(KEY_PRAYERS, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            out.add(Prayer.fromTag(list.getCompound(i)));
        }
        return out;
    }

    private static void setPrayers(ItemStack stack, List<Prayer> prayers) {
        // Starts from the existing root so that any other keys in the component are kept.
        CompoundTag root = get(stack);
        ListTag list = new ListTag();
        for (Prayer prayer : prayers) {
            list.add(prayer.toTag());
        }
        root.put(KEY_PRAYERS, list);
        save(stack, root);
    }

    /**
     * Records (or moves to the top of the list) a prayer point, capping the list at
     * {@link #MAX_PRAYERS} (dropping the oldest).
     */
    public static void recordPrayer(ItemStack stack, UUID id, String name, String dimension,
                                    double x, double y, double z, long tick) {
        List<Prayer> prayers = getPrayers(stack);
        // Drop any previous entry for the same id, so re-recording a location updates its name/position.
        prayers.removeIf(p -> p.id().equals(id));
        // Newest goes first, so the oldest entries sit at the end of the list.
        prayers.add(0, new Prayer(id, name, dimension, x, y, z, tick));
        // Trims from the end, which drops the oldest. With 10 entries and a new id, the list
        // reaches 11 and index 10 is removed. Re-recording an existing id never grows the list.
        while (prayers.size() > MAX_PRAYERS) {
            prayers.remove(prayers.size() - 1);
        }
        setPrayers(stack, prayers);
    }

    /** The prayer point with the given id, or {@code null} if it no longer exists on this scepter. */
    public static Prayer getPrayerById(ItemStack stack, UUID id) {
        for (Prayer prayer : getPrayers(stack)) {
            // Returns the first match; recordPrayer keeps ids unique, so there is at most one.
            if (prayer.id().equals(id)) return prayer;
        }
        return null;
    }

    /** Removes a prayer point by id; the stack is only rewritten if something was removed. */
    public static void removePrayerById(ItemStack stack, UUID id) {
        List<Prayer> prayers = getPrayers(stack);
        // removeIf reports whether anything matched, so an unknown id leaves the stack untouched.
        if (prayers.removeIf(p -> p.id().equals(id))) {
            setPrayers(stack, prayers);
        }
    }
}
