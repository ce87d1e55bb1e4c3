/*
 * Keeps the staff's memory as lists inside one NBT compound on the stack. Every read takes a copy
 * of that compound, and every write edits a copy and stores the whole compound back, so each
 * public change is a read, modify and save round trip. Ability ids go through getIds and setIds,
 * which rebuild the full list on each write. Watches are keyed by the watched entity's UUID.
 * Library membership gates the wheel, so an id must be witnessed before addToWheel accepts it.
 */
package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.data.ModDataComponents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * What the staff remembers: the library of abilities it has witnessed, the
 * wheel (an ordered choice of library abilities, the first one is cast on use)
 * and the likenesses of entities it has watched.
 *
 * All data lives in the staff stack's STAFF_MEMORY compound under the
 * "Library", "Wheel" and "Watches" ListTags.
 */
public class StaffMemoryUtil {

    private static final String KEY_LIBRARY = "Library";
    private static final String KEY_WHEEL = "Wheel";
    private static final String KEY_WATCHES = "Watches";

    public record EntityWatch(
            UUID sourceUUID,
            String entityType,
            CompoundTag entityNbt,
            String displayName,
            String pathway,
            int sequence,
            long watchedTicks) {

        /**
         * Writes each field under its own key, and fromTag reads the same keys back, so renaming a
         * key in only one of them loses that field on the next load.
         */
        CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.putUUID("Source", sourceUUID);
            tag.putString("EntityType", entityType);
            tag.put("EntityNbt", entityNbt);
            tag.putString("DisplayName", displayName);
            tag.putString("Pathway", pathway);
            tag.putInt("Sequence", sequence);
            tag.putLong("WatchedTicks", watchedTicks);
            return tag;
        }

        /**
         * Missing keys read back as vanilla defaults such as an empty string, an empty compound or
         * zero.
         */
        static EntityWatch fromTag(CompoundTag tag) {
            return new EntityWatch(
                    tag.getUUID("Source"),
                    tag.getString("EntityType"),
                    tag.getCompound("EntityNbt"),
                    tag.getString("DisplayName"),
                    tag.getString("Pathway"),
                    tag.getInt("Sequence"),
                    tag.getLong("WatchedTicks"));
        }
    }

    /**
     * Returns a copy, so callers may mutate the result; nothing on the stack changes until save
     * stores a compound back. With no component yet, the result is a fresh empty compound.
     */
    private static CompoundTag get(ItemStack staff) {
        return staff.getOrDefault(ModDataComponents.STAFF_MEMORY.get(), new CompoundTag()).copy();
    }

    private static void save(ItemStack staff, CompoundTag tag) {
        staff.set(ModDataComponents.STAFF_MEMORY.get(), tag);
    }

    // Ability ids are kept as {Id: "..."} compounds in the list.
    private static List<String> getIds(ItemStack staff, String key) {
        // A missing key, or one holding another tag type, gives an empty list, so a fresh staff
        // reads as an empty library and wheel.
        ListTag list = get(staff).getList(key, Tag.TAG_COMPOUND);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            out.add(list.getCompound(i).getString("Id"));
        }
        return out;
    }

    /**
     * Replaces the whole list under key with ids in the given order. The root is read first, so
     * the other lists in it are kept.
     */
    private static void setIds(ItemStack staff, String key, List<String> ids) {
        CompoundTag root = get(staff);
        ListTag list = new ListTag();
        for (String id : ids) {
            CompoundTag entry = new CompoundTag();
            entry.putString("Id", id);
            list.add(entry);
        }
        root.put(key, list);
        save(staff, root);
    }

    public static List<String> getLibrary(ItemStack staff) {
        return getIds(staff, KEY_LIBRARY);
    }

    public static List<String> getWheel(ItemStack staff) {
        return getIds(staff, KEY_WHEEL);
    }

    /** Adds a witnessed ability to the library, once. */
    public static void witnessAbility(ItemStack staff, String abilityId) {
        List<String> library = getLibrary(staff);
        // Adding only when absent keeps this path from adding a duplicate.
        if (library.contains(abilityId)) return;
        library.add(abilityId);
        setIds(staff, KEY_LIBRARY, library);
    }

    /** Appends a library ability to the wheel, once. */
    public static void addToWheel(ItemStack staff, String abilityId) {
        List<String> wheel = getWheel(staff);
        // Nothing is saved when the id is already on the wheel or has not been witnessed.
        if (wheel.contains(abilityId) || !getLibrary(staff).contains(abilityId)) return;
        wheel.add(abilityId);
        setIds(staff, KEY_WHEEL, wheel);
    }

    public static void removeFromWheel(ItemStack staff, String abilityId) {
        List<String> wheel = getWheel(staff);
        // Removes only the first match, and writes back only when something was removed.
        if (wheel.remove(abilityId)) setIds(staff, KEY_WHEEL, wheel);
    }

    /** Swaps the entry at index with its neighbour in the given direction (+1/-1); nothing past either end. */
    public static void moveInWheel(ItemStack staff, int index, int direction) {
        List<String> wheel = getWheel(staff);
        int other = index + direction;
        // Example: with wheel [a, b, c], index 0 and direction +1 give [b, a, c], so b becomes the
        // entry cast on use. Index 2 with +1 points past the end and leaves the wheel as is.
        if (index < 0 || index >= wheel.size() || other < 0 || other >= wheel.size()) return;
        Collections.swap(wheel, index, other);
        setIds(staff, KEY_WHEEL, wheel);
    }

    public static List<EntityWatch> getEntityWatches(ItemStack staff) {
        ListTag list = get(staff).getList(KEY_WATCHES, Tag.TAG_COMPOUND);
        List<EntityWatch> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            out.add(EntityWatch.fromTag(list.getCompound(i)));
        }
        return out;
    }

    /** Replaces the watch of the same source, else appends it. */
    public static void putWatch(ItemStack staff, EntityWatch watch) {
        List<EntityWatch> watches = getEntityWatches(staff);
        boolean replaced = false;
        for (int i = 0; i < watches.size(); i++) {
            // Example: a newer watch of the same source replaces the old one at its position,
            // keeping list order, while a new source goes to the end.
            if (watches.get(i).sourceUUID().equals(watch.sourceUUID())) {
                watches.set(i, watch);
                replaced = true;
                break;
            }
        }
        if (!replaced) watches.add(watch);
        CompoundTag root = get(staff);
        ListTag list = new ListTag();
        for (EntityWatch entry : watches) {
            list.add(entry.toTag());
        }
        root.put(KEY_WATCHES, list);
        save(staff, root);
    }
}
