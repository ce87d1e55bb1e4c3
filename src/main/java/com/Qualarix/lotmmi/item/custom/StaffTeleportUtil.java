/*
 * Stores up to three saved locations on the staff stack and moves the player to one on request.
 * Reads copy the stored compound. setSlot always writes back a full list of three, so a partly
 * filled or missing list is padded on the first write. A slot counts as set only when it has a
 * Dimension key, and save writes that key together with the coordinates.
 */
package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.data.ModDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The staff's three teleport slots, each empty or a saved dimension and position.
 *
 * All data lives in the staff stack's STAFF_TELEPORT compound under a "Slots"
 * ListTag of three compounds; an empty compound is an empty slot.
 */
public class StaffTeleportUtil {

    public static final int SLOT_COUNT = 3;

    private static final String KEY_SLOTS = "Slots";

    private static CompoundTag get(ItemStack staff) {
        return staff.getOrDefault(ModDataComponents.STAFF_TELEPORT.get(), new CompoundTag()).copy();
    }

    private static CompoundTag getSlot(ItemStack staff, int slot) {
        ListTag list = get(staff).getList(KEY_SLOTS, Tag.TAG_COMPOUND);
        // An index past the stored list reads as an empty slot, for example slot 2 of a one-entry
        // list.
        return slot < list.size() ? list.getCompound(slot) : new CompoundTag();
    }

    private static void setSlot(ItemStack staff, int slot, CompoundTag value) {
        CompoundTag root = get(staff);
        ListTag old = root.getList(KEY_SLOTS, Tag.TAG_COMPOUND);
        ListTag list = new ListTag();
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Example: a stored list [A] with setSlot(2, V) gives [A, {}, V].
            list.add(i == slot ? value : i < old.size() ? old.getCompound(i) : new CompoundTag());
        }
        root.put(KEY_SLOTS, list);
        staff.set(ModDataComponents.STAFF_TELEPORT.get(), root);
    }

    private static boolean valid(int slot) {
        return slot >= 0 && slot < SLOT_COUNT;
    }

    /** Saves the player's current dimension and position into the slot. */
    public static void save(ServerPlayer player, ItemStack staff, int slot) {
        // Out-of-range slots are ignored without a message, here and in teleport and clear.
        if (!valid(slot)) return;
        CompoundTag tag = new CompoundTag();
        // The dimension is kept as its full namespaced id string and parsed back into a key on
        // teleport.
        tag.putString("Dimension", player.level().dimension().location().toString());
        tag.putDouble("X", player.getX());
        tag.putDouble("Y", player.getY());
        tag.putDouble("Z", player.getZ());
        setSlot(staff, slot, tag);
        say(player, "Location saved to slot " + (slot + 1) + ".", ChatFormatting.AQUA);
    }

    /** Teleports the player to the slot's saved location, if it is set and reachable. */
    public static void teleport(ServerPlayer player, ItemStack staff, int slot) {
        if (!valid(slot)) return;
        CompoundTag tag = getSlot(staff, slot);
        if (!tag.contains("Dimension")) {
            say(player, "Slot " + (slot + 1) + " is empty.", ChatFormatting.GRAY);
            return;
        }
        ResourceKey<Level> dimension =
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("Dimension")));
        // An unknown or unloaded dimension gives null here and ends with the unreachable message
        // instead of a teleport.
        ServerLevel target = player.getServer() == null ? null : player.getServer().getLevel(dimension);
        if (target == null || !(player.level() instanceof ServerLevel from)) {
            say(player, "That place can't be reached.", ChatFormatting.RED);
            return;
        }
        double x = tag.getDouble("X");
        double y = tag.getDouble("Y");
        double z = tag.getDouble("Z");
        // The origin level and position are read before teleportTo, because afterwards
        // player.level() and the coordinates refer to the target.
        ArtifactEffects.staffTeleport(from, player.getX(), player.getY(), player.getZ(), false);
        player.teleportTo(target, x, y, z, player.getYRot(), player.getXRot());
        // Clears fall distance built up before the jump so it does not count on arrival.
        player.resetFallDistance();
        ArtifactEffects.staffTeleport(target, x, y, z, true);
    }

    public static void clear(ItemStack staff, int slot) {
        if (valid(slot)) setSlot(staff, slot, new CompoundTag());
    }

    /** One readable line a slot, e.g. "Slot 1: Overworld 12, 64, -3" or "Slot 2: empty". */
    public static List<String> buildSlotDetails(ItemStack staff) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < SLOT_COUNT; i++) {
            CompoundTag tag = getSlot(staff, i);
            // Math.floor before the int cast rounds toward negative infinity, so an X of -2.5
            // shows as -3, where a plain cast would show -2. label drops the namespace before
            // formatting the dimension path.
            String detail = !tag.contains("Dimension") ? "empty"
                    : StaffAbilityUtil.label(tag.getString("Dimension")) + " " + (int) Math.floor(tag.getDouble("X"))
                    + ", " + (int) Math.floor(tag.getDouble("Y")) + ", " + (int) Math.floor(tag.getDouble("Z"));
            out.add("Slot " + (i + 1) + ": " + detail);
        }
        return out;
    }

    private static void say(ServerPlayer player, String text, ChatFormatting color) {
        player.displayClientMessage(Component.literal(text).withStyle(color), true);
    }
}
