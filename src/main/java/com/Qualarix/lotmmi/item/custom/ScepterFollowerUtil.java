/*
 * Keeps the scepter's follower roster as a list of immutable Follower records stored in a compound
 * data component on the ItemStack. Each public mutator does a full read-modify-write: get copies
 * the stored compound, getFollowers decodes every entry, the list is changed, and setFollowers
 * re-encodes the whole ListTag and sets the component again. Follower values are never changed in
 * place; the with methods return new records, which reach the stack only when passed to
 * updateFollower. Dimensions are kept as resource-location strings.
 */
package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.data.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The follower roster of the scepter.
 *
 * Each follower keeps its UUID and name, whether it is summoned, cooldown
 * timestamps, a return anchor (dimension/position) and its last-known position.
 *
 * All data lives in the scepter stack's SCEPTER_FOLLOWERS compound under a
 * "Followers" ListTag.
 */
public class ScepterFollowerUtil {

    private static final String KEY_FOLLOWERS = "Followers";

    /**
     * The key names written by toTag must match those read by fromTag, or stored rosters will
     * decode wrongly.
     */
    public record Follower(
            UUID id,
            String name,
            boolean summoned,
            long lastBlessTick,
            long lastAttackTick,
            String returnDimension,
            double returnX, double returnY, double returnZ,
            String lastKnownDimension,
            double lastKnownX, double lastKnownY, double lastKnownZ) {

        CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.putUUID("Id", id);
            tag.putString("Name", name);
            tag.putBoolean("Summoned", summoned);
            tag.putLong("LastBlessTick", lastBlessTick);
            tag.putLong("LastAttackTick", lastAttackTick);
            tag.putString("ReturnDimension", returnDimension);
            tag.putDouble("ReturnX", returnX);
            tag.putDouble("ReturnY", returnY);
            tag.putDouble("ReturnZ", returnZ);
            tag.putString("LastKnownDimension", lastKnownDimension);
            tag.putDouble("LastKnownX", lastKnownX);
            tag.putDouble("LastKnownY", lastKnownY);
            tag.putDouble("LastKnownZ", lastKnownZ);
            return tag;
        }

        /**
         * Entries without LastKnown keys read their last-known position as the return anchor.
         * Other absent numeric or text keys fall back to CompoundTag's defaults of 0, false or the
         * empty string.
         */
        static Follower fromTag(CompoundTag tag) {
            return new Follower(
                    tag.getUUID("Id"),
                    tag.getString("Name"),
                    tag.getBoolean("Summoned"),
                    tag.getLong("LastBlessTick"),
                    tag.getLong("LastAttackTick"),
                    tag.getString("ReturnDimension"),
                    tag.getDouble("ReturnX"),
                    tag.getDouble("ReturnY"),
                    tag.getDouble("ReturnZ"),
                    tag.contains("LastKnownDimension") ? tag.getString("LastKnownDimension")
                            : tag.getString("ReturnDimension"),
                    tag.contains("LastKnownX") ? tag.getDouble("LastKnownX")
                            : tag.getDouble("ReturnX"),
                    tag.contains("LastKnownY") ? tag.getDouble("LastKnownY")
                            : tag.getDouble("ReturnY"),
                    tag.contains("LastKnownZ") ? tag.getDouble("LastKnownZ")
                            : tag.getDouble("ReturnZ")
            );
        }

        /**
         * Both timestamps are replaced; pass the current value to keep one unchanged.
         */
        public Follower withCooldowns(long blessTick, long attackTick) {
            return new Follower(id, name, summoned, blessTick, attackTick,
                    returnDimension, returnX, returnY, returnZ,
                    lastKnownDimension, lastKnownX, lastKnownY, lastKnownZ);
        }

        /**
         * Besides the summoned flag, this moves only the return anchor to the given place; the
         * last-known position is untouched.
         */
        public Follower withSummoned(boolean summoned, ResourceKey<Level> dim, double x, double y, double z) {
            return new Follower(id, name, summoned, lastBlessTick, lastAttackTick,
                    dim.location().toString(), x, y, z,
                    lastKnownDimension, lastKnownX, lastKnownY, lastKnownZ);
        }

        /**
         * Only the last-known dimension and position change; the return anchor stays as it was.
         */
        public Follower withLastKnown(ResourceKey<Level> dim, double x, double y, double z) {
            return new Follower(id, name, summoned, lastBlessTick, lastAttackTick,
                    returnDimension, returnX, returnY, returnZ,
                    dim.location().toString(), x, y, z);
        }
    }

    private static CompoundTag get(ItemStack scepter) {
        // The copy means edits stay private until save stores them. An absent component yields an
        // empty compound.
        return scepter.getOrDefault(ModDataComponents.SCEPTER_FOLLOWERS.get(), new CompoundTag()).copy();
    }

    private static void save(ItemStack scepter, CompoundTag tag) {
        scepter.set(ModDataComponents.SCEPTER_FOLLOWERS.get(), tag);
    }

    public static List<Follower> getFollowers(ItemStack scepter) {
        CompoundTag root = get(scepter);
        List<Follower> out = new ArrayList<>();
        // The result is a fresh mutable list on each call, and empty when no roster has been
        // written yet.
        if (!root.contains(KEY_FOLLOWERS)) {
            return out;
        }

        // Asking for compound elements yields an empty list if the key holds some other tag type.
        ListTag list = root.getList(KEY_FOLLOWERS, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            out.add(Follower.fromTag(list.getCompound(i)));
        }
        return out;
    }

    private static void setFollowers(ItemStack scepter, List<Follower> followers) {
        // Other keys in the root compound survive; only the Followers list is replaced.
        CompoundTag root = get(scepter);
        ListTag list = new ListTag();
        for (Follower follower : followers) {
            list.add(follower.toTag());
        }
        root.put(KEY_FOLLOWERS, list);
        save(scepter, root);
    }

    public static boolean isFollower(ItemStack scepter, UUID entityUuid) {
        // Every check decodes the whole roster and scans it linearly.
        for (Follower f : getFollowers(scepter)) {
            if (f.id().equals(entityUuid)) {
                return true;
            }
        }
        return false;
    }

    /** Add a follower and stamp its return anchor and last-known position to the given location. */
    public static void addFollower(ItemStack scepter, UUID entityUuid, String name,
                                   ResourceKey<Level> dim, double x, double y, double z) {
        List<Follower> followers = getFollowers(scepter);
        // Any entry with the same UUID is dropped first. Re-adding therefore replaces it, resets
        // summoned to false and both cooldowns to 0, and moves it to the end.
        followers.removeIf(f -> f.id().equals(entityUuid));
        String dimName = dim.location().toString();
        followers.add(new Follower(entityUuid, name, false, 0L, 0L,
                dimName, x, y, z, dimName, x, y, z));
        setFollowers(scepter, followers);
    }

    public static void removeFollower(ItemStack scepter, UUID entityUuid) {
        List<Follower> followers = getFollowers(scepter);
        followers.removeIf(f -> f.id().equals(entityUuid));
        setFollowers(scepter, followers);
    }

    /**
     * Nothing is saved if the UUID is absent. Only the first matching entry is replaced, and the
     * list order is kept.
     */
    public static void updateFollower(ItemStack scepter, Follower updated) {
        List<Follower> followers = getFollowers(scepter);
        for (int i = 0; i < followers.size(); i++) {
            if (followers.get(i).id().equals(updated.id())) {
                followers.set(i, updated);
                setFollowers(scepter, followers);
                return;
            }
        }
    }

    /**
     * Returns null when the UUID is not in the roster.
     */
    public static Follower getFollower(ItemStack scepter, UUID entityUuid) {
        for (Follower f : getFollowers(scepter)) {
            if (f.id().equals(entityUuid)) {
                return f;
            }
        }
        return null;
    }
}
