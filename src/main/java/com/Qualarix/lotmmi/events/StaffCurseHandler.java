/*
 * Turns a player into a random animal form while the cursed effect lasts, and seals their
 * abilities and most interactions. The effect decides everything: curse only adds it, and the
 * per-tick handler compares it against a persistent-data tag to call transform or revert.
 * transform writes the tag, adds a transient max-health modifier and shapeshifts the player;
 * revert undoes all three and removes the effect. Death, login, logout and respawn each clear the
 * tag and modifier. A golden apple only removes the effect, and the next tick carries out the
 * revert.
 */
package com.Qualarix.lotmmi.events;

import com.Qualarix.lotmmi.effect.ModEffects;

import de.jakob.lotm.beyonders.abilities.core.AbilityUseEvent;
import de.jakob.lotm.util.shapeShifting.ShapeShiftingUtil;

import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "lotmmi")
public class StaffCurseHandler {

    /**
     * This key holds a compound with Form and Hops, and its presence (not the effect) marks that
     * the form change has been applied.
     */
    private static final String TAG = "lotmmi_cursed";
    private static final Random RANDOM = new Random();
    /**
     * A fixed id, so transform and revert can remove this one modifier by id without touching
     * other max-health modifiers.
     */
    private static final ResourceLocation HEALTH_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("lotmmi", "cursed_health");

    /**
     * When hops is set, transform adds a jump boost that lasts as long as the curse.
     */
    private record Form(String entityId, String name, float health, boolean hops) {}

    private static final List<Form> FORMS = List.of(
            new Form("minecraft:frog",    "frog",    10f, true),
            new Form("minecraft:chicken", "chicken",  4f, false),
            new Form("minecraft:rabbit",  "rabbit",   3f, true),
            new Form("minecraft:sheep",   "sheep",    8f, false),
            new Form("minecraft:pig",     "pig",     10f, false),
            new Form("minecraft:cat",     "cat",     10f, false)
    );

    public static boolean isCursed(Player player) {
        return player.hasEffect(ModEffects.CURSED);
    }

    // Applies the curse. The power is sealed as long as the effect is active; the
    // actual form change happens in onPlayerTick.
    public static void curse(ServerPlayer player, int seconds) {
        // A second curse is ignored, so it neither extends nor shortens the running one.
        if (isCursed(player)) return;
        // Converts seconds to ticks at 20 per second; 30 seconds gives 600 ticks.
        player.addEffect(new MobEffectInstance(ModEffects.CURSED, seconds * 20, 0, false, true, true));
    }

    // Eating and drinking still work while cursed.
    private static boolean isEdible(ItemStack stack) {
        UseAnim animation = stack.getUseAnimation();
        return animation == UseAnim.EAT || animation == UseAnim.DRINK;
    }

    // Takes a random form and shrinks the health pool toward the form's size.
    private static void transform(ServerPlayer player) {
        Form form = FORMS.get(RANDOM.nextInt(FORMS.size()));
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        float maxBefore = maxHealth == null ? 20f : (float) maxHealth.getValue();
        float healthBefore = player.getHealth();

        CompoundTag tag = new CompoundTag();
        tag.putString("Form", form.entityId());
        tag.putBoolean("Hops", form.hops());
        // Writing the tag first means the next tick sees cursed and transformed together, so
        // transform runs once per curse.
        player.getPersistentData().put(TAG, tag);

        // The modifier multiplies the final max health by 1 + ratio, which is form.health /
        // maxBefore. With 20 max and the chicken, ratio is 4/20 - 1 = -0.8 and the pool becomes 4.
        // Health 15 then scales to 15 * 4 / 20 = 3, clamped between 1 and the form's health.
        if (maxHealth != null && maxBefore > 0f) {
            maxHealth.removeModifier(HEALTH_MODIFIER_ID);
            double ratio = form.health() / maxBefore - 1.0;
            maxHealth.addTransientModifier(new AttributeModifier(HEALTH_MODIFIER_ID, ratio, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            // scale the remaining health into the same share of the smaller pool
            player.setHealth(Math.max(1f, Math.min(form.health(), healthBefore * form.health() / maxBefore)));
        }

        ShapeShiftingUtil.shapeShift(player, form.entityId(), false);
        MobEffectInstance curse = player.getEffect(ModEffects.CURSED);
        // Amplifier 2 gives jump boost level III, and it reuses the curse's remaining duration so
        // both run out together.
        if (form.hops() && curse != null) {
            player.addEffect(new MobEffectInstance(MobEffects.JUMP, curse.getDuration(), 2, false, false, true));
        }

        player.level().playSound(null, player.blockPosition(), SoundEvents.ENDER_EYE_DEATH, SoundSource.PLAYERS, 1f, 0.8f);
        player.displayClientMessage(Component.literal("The stars turn you into a " + form.name() + "! Your powers are sealed.")
                .withStyle(ChatFormatting.DARK_RED), true);
    }

    // Restores the original form. With restoreHealth on, the health share is
    // carried back into the full pool; otherwise health is left alone.
    private static void revert(ServerPlayer player, boolean restoreHealth, boolean announce) {
        // getCompound gives an empty compound when the tag is missing, so hopped reads false, as
        // when logout runs on a player who is cursed but not yet transformed.
        CompoundTag tag = player.getPersistentData().getCompound(TAG);
        boolean hopped = tag.getBoolean("Hops");
        player.getPersistentData().remove(TAG);

        // The share is measured before the modifier comes off, so it uses the small pool: 2 of 4
        // is 0.5, which becomes 10 of a restored 20.
        float ratio = player.getMaxHealth() > 0f ? player.getHealth() / player.getMaxHealth() : 1f;
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) maxHealth.removeModifier(HEALTH_MODIFIER_ID);

        // A dead player's health is not set, and death calls this with restoreHealth off anyway.
        if (restoreHealth && player.isAlive()) {
            player.setHealth(Math.max(1f, ratio * player.getMaxHealth()));
        }
        ShapeShiftingUtil.resetShape(player);
        if (hopped) player.removeEffect(MobEffects.JUMP);
        // Removing the effect here stops the next tick from seeing cursed without the tag and
        // transforming again.
        player.removeEffect(ModEffects.CURSED);

        if (announce) {
            player.level().playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1f, 1f);
            player.displayClientMessage(Component.literal("You are back to normal.").withStyle(ChatFormatting.GREEN), true);
        }
    }

    // Drives both directions of the form change from the effect state, so the
    // transformation can't get stuck if one event is missed.
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        boolean cursed = isCursed(player);
        boolean transformed = player.getPersistentData().contains(TAG);

        // The first two branches keep the effect and the tag in step; the third only adds flavour
        // while both are present.
        if (cursed && !transformed) {
            transform(player);
        } else if (!cursed && transformed) {
            revert(player, true, true);
        } else if (cursed && player.level().getGameTime() % 120 == 0) {
            CompoundTag tag = player.getPersistentData().getCompound(TAG);
            if ("minecraft:frog".equals(tag.getString("Form"))) {
                player.level().playSound(null, player.blockPosition(), SoundEvents.FROG_AMBIENT, SoundSource.PLAYERS, 0.8f, 1f);
            }
        }
    }

    // Cancels ability use while cursed.
    @SubscribeEvent
    public static void onAbilityUse(AbilityUseEvent event) {
        // Non-players and players who are not cursed pass through unchanged.
        if (!(event.getEntity() instanceof Player player) || !isCursed(player)) return;
        event.setCanceled(true);
        // The event is cancelled on either side, but the message is only shown on the server.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.displayClientMessage(Component.literal("You are cursed. Your powers are sealed.")
                    .withStyle(ChatFormatting.DARK_RED), true);
        }
    }

    // Cursed players can't use items, interact, attack or break blocks; only
    // eating and drinking stay allowed.
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Letting edible items through is what allows a golden apple to be eaten and reach
        // onUseItemFinish.
        if (isCursed(event.getEntity()) && !isEdible(event.getItemStack())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (isCursed(event.getEntity()) && !isEdible(event.getItemStack())) event.setCanceled(true);
    }

    /**
     * Left-clicks, entity interaction, attacks and block breaking are cancelled without any food
     * exception.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (isCursed(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (isCursed(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (isCursed(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (isCursed(event.getPlayer())) event.setCanceled(true);
    }

    // Eating a golden apple ends the curse.
    @SubscribeEvent
    public static void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isCursed(player)) return;
        ItemStack item = event.getItem();
        if (item.is(Items.GOLDEN_APPLE) || item.is(Items.ENCHANTED_GOLDEN_APPLE)) {
            // Only the effect is removed here; the next tick reverts with health carried back into
            // the full pool.
            player.removeEffect(ModEffects.CURSED);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Health is not restored because the player is dying; the respawn handler deals with the
        // new body.
        if (player.getPersistentData().contains(TAG)) revert(player, false, false);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // leaving the game lifts the curse and the form
        if (player.getPersistentData().contains(TAG) || isCursed(player)) revert(player, true, false);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // A tag still present at login means a form was left applied, so it is cleared at once
        // rather than waiting for a tick.
        if (player.getPersistentData().contains(TAG)) revert(player, true, false);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The else branch clears a leftover effect or modifier even when no tag is present.
        if (player.getPersistentData().contains(TAG)) {
            revert(player, false, false);
        } else {
            // clear any leftover curse and health modifier
            player.removeEffect(ModEffects.CURSED);
            AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
            if (maxHealth != null) maxHealth.removeModifier(HEALTH_MODIFIER_ID);
        }
    }
}
