// Stand-in for Minecraft 1.21.1: a mob with goals, a target, navigation and equipment drop chances
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
        for (EquipmentSlot slot : EquipmentSlot.values()) dropChances.put(slot, 0.085F);
        if (!level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
        if (!event.isCanceled()) this.target = event.getNewAboutToBeSetTarget();
    }
    public PathNavigation getNavigation() { return navigation; }

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public boolean doHurtTarget(Entity target) {
        // A mob without attack damage deals 0 here, where Minecraft's attribute lookup throws;
        // this stub also adds no knockback or enchantment effects.
        float damage = getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE) ? (float) getAttributeValue(Attributes.ATTACK_DAMAGE) : 0.0F;
        return target.hurt(damageSources().mobAttack(this), damage);
    }

    @Override
    protected void dropCustomDeathLoot(DamageSource source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = dropChances.get(slot);
            // Unlike Minecraft, this stub drops non-guaranteed equipment whether or not a player
            // recently hit the mob, and without random durability loss.
            if (!stack.isEmpty() && (chance > 1.0F || random.nextFloat() < chance)) {
                level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), stack.copy()));
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    protected void aiStep() {
        if (target != null && (!target.isAlive() || target.level() != level())) target = null;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
    }
}
