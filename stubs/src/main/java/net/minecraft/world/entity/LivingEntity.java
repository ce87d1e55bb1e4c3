// Stand-in for Minecraft 1.21.1: an entity with health (through attributes), effects, equipment and damage
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.food.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    public int deathTime;
    public int hurtTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected ItemStack useItem = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type), this::onAttributeUpdated);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.SCALE);
    }

    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    private void onAttributeUpdated(AttributeInstance instance) {
        if (attributes != null && instance.getAttribute().value() == Attributes.MAX_HEALTH.value() && health > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    /**
     * No LivingHealEvent is posted, unlike NeoForge, whose listeners can change or cancel the
     * amount.
     */
    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public float getScale() {
        AttributeInstance scale = getAttribute(Attributes.SCALE);
        return scale == null ? 1.0F : (float) scale.getValue();
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return super.getDimensions(pose).scale(getScale());
    }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public boolean isDeadOrDying() { return health <= 0.0F; }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /**
     * The source is ignored and no immunity check or effect event runs; vanilla refuses effects
     * the entity cannot take, and NeoForge posts Applicable and Added events.
     */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance existing = activeEffects.get(instance.getEffect().value());
        if (existing == null) {
            activeEffects.put(instance.getEffect().value(), instance);
            return true;
        }
        return existing.update(instance);
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect.value()) != null; }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    protected void tickEffects() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance != null && !instance.tick(this) && activeEffects.get(effect) == instance) {
                activeEffects.remove(effect);
            }
        }
    }

    /**
     * Armor, enchantment protection, absorption and the post-hit invulnerability window are
     * absent; vanilla, within that window, applies only damage above the previous hit, and
     * NeoForge posts LivingIncomingDamageEvent first.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (!source.bypassesInvulnerability() && hasEffect(MobEffects.DAMAGE_RESISTANCE)) {
            int reduction = (getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier() + 1) * 5;
            amount = amount * Math.max(25 - reduction, 0) / 25.0F;
        }
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = Math.max(0.0F, pre.getNewDamage());
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        if (damage > 0.0F) setHealth(health - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source));
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        // Only this hook runs; vanilla also drops loot-table items, experience and equipment and
        // credits the killer.
        dropCustomDeathLoot(source);
    }

    protected void dropCustomDeathLoot(DamageSource source) {
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) discard();
    }

    protected void revive() {
        dead = false;
        deathTime = 0;
        setHealth(getMaxHealth());
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = tickCount;
    }

    /**
     * Samples points every quarter block and tests isSolid; vanilla ray-casts block collision
     * shapes, so partial blocks and thin gaps can give other answers.
     */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        double distance = from.distanceTo(to);
        if (distance > 128.0) return false;
        for (double step = 0; step < distance; step += 0.25) {
            Vec3 point = from.add(to.subtract(from).scale(step / distance));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (level().getBlockState(pos).isSolid()) return false;
        }
        return true;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        if (NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack)).isCanceled()) return;
        // Use never counts down here, so it lasts until stopUsingItem; vanilla finishes the item
        // after its use duration.
        useItem = stack;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; }

    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        for (FoodProperties.PossibleEffect effect : food.effects()) {
            if (getRandom().nextFloat() < effect.probability()) addEffect(effect.effect());
        }
        stack.shrink(1);
        return stack;
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        tickEffects();
        if (isAlive()) aiStep();
    }

    protected void aiStep() {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
    }
}
