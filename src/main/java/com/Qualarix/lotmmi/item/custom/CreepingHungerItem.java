package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.data.ModDataComponents;

import de.jakob.lotm.LOTMCraft;
import de.jakob.lotm.beyonders.abilities.core.Ability;
import de.jakob.lotm.util.helper.AbilityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Creeping Hunger glove.
 *
 * It holds the souls it has grazed; each soul may lend one ability of its
 * pathway, and the active soul's ability is cast on use. The glove must eat
 * once a day or it bites whoever holds it.
 *
 * All data lives in the glove stack's CREEPING_HUNGER_SOULS compound: the souls
 * under a "Souls" ListTag, the active index and the tick of the last meal.
 */
public class CreepingHungerItem extends Item {

    private static final String KEY_SOULS = "Souls";
    private static final String KEY_ACTIVE = "Active";
    private static final String KEY_LAST_MEAL = "LastMeal";

    /** One day; a glove that has not eaten for this long is hungry. */
    public static final long HUNGER_INTERVAL_TICKS = 24000L;
    private static final float BITE_DAMAGE = 6.0F;

    public record SoulSlot(String ownerName, String pathway, int sequence, String abilityId, boolean enabled) {

        CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.putString("Owner", ownerName);
            tag.putString("Pathway", pathway);
            tag.putInt("Sequence", sequence);
            tag.putString("Ability", abilityId);
            tag.putBoolean("Enabled", enabled);
            return tag;
        }

        static SoulSlot fromTag(CompoundTag tag) {
            return new SoulSlot(
                    tag.getString("Owner"),
                    tag.getString("Pathway"),
                    tag.getInt("Sequence"),
                    tag.getString("Ability"),
                    tag.getBoolean("Enabled"));
        }

        /** Whether this soul lends an ability right now. */
        public boolean usable() {
            return !abilityId.isEmpty() && enabled;
        }

        public SoulSlot withAbility(String id) {
            return new SoulSlot(ownerName, pathway, sequence, id, enabled);
        }

        public SoulSlot withEnabled(boolean on) {
            return new SoulSlot(ownerName, pathway, sequence, abilityId, on);
        }
    }

    public CreepingHungerItem(Properties properties) {
        super(properties);
    }

    private static CompoundTag get(ItemStack glove) {
        return glove.getOrDefault(ModDataComponents.CREEPING_HUNGER_SOULS.get(), new CompoundTag()).copy();
    }

    private static void save(ItemStack glove, CompoundTag tag) {
        glove.set(ModDataComponents.CREEPING_HUNGER_SOULS.get(), tag);
    }

    public static List<SoulSlot> getSouls(ItemStack glove) {
        ListTag list = get(glove).getList(KEY_SOULS, Tag.TAG_COMPOUND);
        List<SoulSlot> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            out.add(SoulSlot.fromTag(list.getCompound(i)));
        }
        return out;
    }

    /** Writes the souls and the active index (-1 = none) together. */
    private static void setSouls(ItemStack glove, List<SoulSlot> souls, int active) {
        CompoundTag root = get(glove);
        ListTag list = new ListTag();
        for (SoulSlot soul : souls) {
            list.add(soul.toTag());
        }
        root.put(KEY_SOULS, list);
        root.putInt(KEY_ACTIVE, active);
        save(glove, root);
    }

    /** Index of the active soul, -1 if none is. */
    public static int getActiveSoulIndex(ItemStack glove) {
        CompoundTag root = get(glove);
        if (!root.contains(KEY_ACTIVE)) return -1;
        int active = root.getInt(KEY_ACTIVE);
        return active < getSouls(glove).size() ? active : -1;
    }

    public static void addSoul(ItemStack glove, SoulSlot soul) {
        List<SoulSlot> souls = getSouls(glove);
        souls.add(soul);
        setSouls(glove, souls, getActiveSoulIndex(glove));
    }

    public static void selectSoul(ItemStack glove, int index) {
        List<SoulSlot> souls = getSouls(glove);
        if (index < 0 || index >= souls.size()) return;
        setSouls(glove, souls, index);
    }

    /** Takes a soul out of the glove; returns it, or null for a bad index. */
    public static SoulSlot removeSoul(ItemStack glove, int index) {
        List<SoulSlot> souls = getSouls(glove);
        if (index < 0 || index >= souls.size()) return null;
        int active = getActiveSoulIndex(glove);
        SoulSlot removed = souls.remove(index);
        if (active == index) active = -1;
        else if (active > index) active--;
        setSouls(glove, souls, active);
        return removed;
    }

    /** Swaps a soul with its neighbour (direction -1 up, +1 down); nothing past either end. */
    public static void moveSoul(ItemStack glove, int index, int direction) {
        List<SoulSlot> souls = getSouls(glove);
        int other = index + Integer.signum(direction);
        if (index < 0 || index >= souls.size() || other < 0 || other >= souls.size() || other == index) return;
        int active = getActiveSoulIndex(glove);
        souls.set(index, souls.set(other, souls.get(index)));
        if (active == index) active = other;
        else if (active == other) active = index;
        setSouls(glove, souls, active);
    }

    public static void toggleSoul(ItemStack glove, int index) {
        List<SoulSlot> souls = getSouls(glove);
        if (index < 0 || index >= souls.size()) return;
        souls.set(index, souls.get(index).withEnabled(!souls.get(index).enabled()));
        setSouls(glove, souls, getActiveSoulIndex(glove));
    }

    /**
     * Sets the soul's ability to the next one the catalog offers for its pathway
     * at its sequence or weaker. Returns the new id, or "" if the catalog has none.
     */
    public static String chooseNextAbility(ItemStack glove, int index) {
        List<SoulSlot> souls = getSouls(glove);
        if (index < 0 || index >= souls.size()) return "";
        SoulSlot soul = souls.get(index);
        List<String> offered = new ArrayList<>();
        for (Ability ability : LOTMCraft.abilityHandler.getByPathwayAndSequence(soul.pathway(), soul.sequence())) {
            offered.add(ability.getId());
        }
        if (offered.isEmpty()) return "";
        String next = offered.get((offered.indexOf(soul.abilityId()) + 1) % offered.size());
        souls.set(index, soul.withAbility(next));
        setSouls(glove, souls, getActiveSoulIndex(glove));
        return next;
    }

    /**
     * Makes the next soul, that way round, whose ability is chosen and enabled the active one.
     * Returns its index; -1 if no soul is usable; the same index if no other one is.
     */
    public static int cycleSoul(ItemStack glove, int direction) {
        List<SoulSlot> souls = getSouls(glove);
        int size = souls.size();
        int step = direction < 0 ? -1 : 1;
        int active = getActiveSoulIndex(glove);
        int start = active >= 0 ? active : (step > 0 ? -1 : size);
        for (int i = 1; i <= size; i++) {
            int index = Math.floorMod(start + step * i, size);
            if (souls.get(index).usable()) {
                setSouls(glove, souls, index);
                return index;
            }
        }
        return -1;
    }

    /** "red_priest" -> "Red Priest". */
    public static String formatPathway(String pathway) {
        StringBuilder out = new StringBuilder();
        for (String word : pathway.split("_")) {
            if (word.isEmpty()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }

    /** One readable line per soul, as the introspect screen shows it. */
    public static List<String> describeSouls(ItemStack glove) {
        List<String> lines = new ArrayList<>();
        for (SoulSlot soul : getSouls(glove)) {
            String ability = soul.abilityId().isEmpty() ? "no ability chosen"
                    : formatPathway(soul.abilityId().replaceFirst("_ability$", ""))
                    + (soul.enabled() ? " (on)" : " (off)");
            lines.add(soul.ownerName() + " - " + formatPathway(soul.pathway())
                    + " Sequence " + soul.sequence() + " - " + ability);
        }
        return lines;
    }

    /** The glove eats: the hunger clock restarts. */
    public static void feed(ItemStack glove, long now) {
        CompoundTag root = get(glove);
        root.putLong(KEY_LAST_MEAL, now);
        save(glove, root);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack glove = player.getItemInHand(hand);
        if (level.isClientSide) {
            return InteractionResultHolder.success(glove);
        }
        int active = getActiveSoulIndex(glove);
        SoulSlot soul = active >= 0 ? getSouls(glove).get(active) : null;
        Ability ability = soul != null && soul.usable() ? LOTMCraft.abilityHandler.getById(soul.abilityId()) : null;
        if (ability == null) {
            player.displayClientMessage(Component.literal("No soul offers a usable ability.")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(glove);
        }
        AbilityUtil.setArtifactScaling(player, soul.pathway(), soul.sequence());
        ability.useAbility((ServerLevel) level, player, true, false, true, false);
        return InteractionResultHolder.success(glove);
    }

    @Override
    public void inventoryTick(ItemStack glove, Level level, Entity entity, int slotId, boolean isSelected) {
        if (level.isClientSide || !(entity instanceof ServerPlayer player)) return;
        long now = level.getGameTime();
        if (!get(glove).contains(KEY_LAST_MEAL)) {
            feed(glove, now); // the clock starts when the glove is first carried
            return;
        }
        boolean held = player.getMainHandItem() == glove || player.getOffhandItem() == glove;
        if (held && now - get(glove).getLong(KEY_LAST_MEAL) >= HUNGER_INTERVAL_TICKS) {
            bite(player, glove, now);
        }
    }

    /** The daily hunger bite: a hungry glove bites its wearer, then the clock restarts. */
    private static void bite(ServerPlayer player, ItemStack glove, long now) {
        player.hurt(player.damageSources().magic(), BITE_DAMAGE);
        player.displayClientMessage(Component.literal("The Creeping Hunger is starving and bites you.")
                .withStyle(ChatFormatting.DARK_RED), false);
        feed(glove, now);
    }
}
