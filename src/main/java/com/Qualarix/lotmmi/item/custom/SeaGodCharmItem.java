package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.data.ModDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Sea God Charms - single-use items, each granting its type's effect through a
 * normal right-click use.
 *
 * <p>Spirituality runs down over the configured lifetime (see
 * {@link #lifetimeTicks()}); once a charm has fully faded it can't be used at all.</p>
 */
public class SeaGodCharmItem extends Item {

    // Lowest effect scale, approached as the remaining spirituality nears zero.
    private static final float MIN_POTENCY_SCALE = 0.35f;
    private static final int USE_COOLDOWN_TICKS = 20;

    public SeaGodCharmItem(Properties properties) {
        super(properties);
    }

    public static long lifetimeTicks() {
        // A Minecraft day is 24,000 ticks, so 7 days gives 168,000 ticks. The long literal keeps
        // the product in long arithmetic.
        return LotmmiConfig.CHARM_LIFETIME_DAYS.get() * 24_000L;
    }

    public static CharmType typeOf(ItemStack stack) {
        return CharmType.byId(stack.get(ModDataComponents.CHARM_ABILITY_ID.get()));
    }

    /**
     * 1.0 at minting, decaying linearly to 0.0 over {@link #lifetimeTicks()}.
     * A charm with no recorded mint tick reports full potency rather than instantly fading.
     */
    public static float potency(ItemStack stack, long now) {
        Long created = stack.get(ModDataComponents.CHARM_CREATED_TICK.get());
        if (created == null) return 1.0f;
        long lifetime = lifetimeTicks();
        // Clamps a negative age to zero, so a creation tick later than now reads as full potency.
        // With a lifetime of 24,000 and an age of 6,000, remaining is 18,000, giving a potency of
        // 0.75.
        long remaining = lifetime - Math.max(0L, now - created);
        return Math.max(0.0f, Math.min(1.0f, (float) remaining / (float) lifetime));
    }

    /** True if the charm has no type or has reached zero potency - no longer usable. */
    public static boolean isFaded(ItemStack stack, long now) {
        return typeOf(stack) == null || potency(stack, now) <= 0.0f;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success. Every check and the consumption happen on the server,
        // which also needs the typed player and level.
        if (level.isClientSide || !(player instanceof ServerPlayer serverPlayer) || !(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.success(stack);
        }

        long now = level.getGameTime();
        CharmType type = typeOf(stack);
        if (type == null || potency(stack, now) <= 0.0f) {
            serverPlayer.displayClientMessage(
                    Component.literal("This charm has no spirituality left.").withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(stack);
        }

        // Maps potency 0..1 onto a scale of 0.35..1.0. For example, potency 0.5 gives 0.35 + 0.65
        // * 0.5 = 0.675.
        float scale = MIN_POTENCY_SCALE + (1.0f - MIN_POTENCY_SCALE) * potency(stack, now);
        if (!type.apply(serverLevel, serverPlayer, scale)) {
            // A failed use does not consume the charm.
            return InteractionResultHolder.fail(stack);
        }

        // The cooldown and the shrink happen only after apply succeeds. 20 ticks is one second at
        // the normal tick rate.
        player.getCooldowns().addCooldown(this, USE_COOLDOWN_TICKS);
        stack.shrink(1);
        return InteractionResultHolder.success(stack);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (level.isClientSide) return;
        // Stamp the creation tick the first time the charm is seen without one,
        // so it starts fading from then on.
        if (stack.get(ModDataComponents.CHARM_CREATED_TICK.get()) == null) {
            // Stamping happens only while the charm is ticked in an inventory. Until then it
            // reports full potency.
            stack.set(ModDataComponents.CHARM_CREATED_TICK.get(), level.getGameTime());
        }
    }

    @Override
    public Component getName(ItemStack stack) {
        CharmType type = typeOf(stack);
        // A charm with no type is named as faded, which matches isFaded.
        return type == null
                ? Component.literal("Faded Sea God Charm")
                : Component.literal(type.displayName() + " Charm");
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        CharmType type = typeOf(stack);
        if (type != null) {
            tooltip.add(Component.literal(type.description()).withStyle(ChatFormatting.AQUA));
        }
        Level level = context.level();
        // With no level there is no game time, so the potency lines are left out.
        if (level != null) {
            long now = level.getGameTime();
            if (isFaded(stack, now)) {
                tooltip.add(Component.literal("Faded - no spirituality left").withStyle(ChatFormatting.DARK_GRAY));
            } else {
                // Rounds to a whole percent, so a potency of 0.756 shows as 76%.
                int percent = Math.round(potency(stack, now) * 100.0f);
                tooltip.add(Component.literal("Spirituality: " + percent + "%").withStyle(ChatFormatting.GRAY));
            }
        }
        tooltip.add(Component.literal("One-time use").withStyle(ChatFormatting.GRAY));
    }
}
