// Stand-in for Minecraft 1.21.1: a dropped item stack; ages and despawns at its lifespan
package net.minecraft.world.entity.item;

import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class ItemEntity extends Entity {
    private static final int INFINITE_LIFETIME = -32768;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int health = 5;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
        lifespan = stack.isEmpty() ? 6000 : stack.getItem().getEntityLifespan(stack, level);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { this.item = stack; }
    public void setUnlimitedLifetime() { age = INFINITE_LIFETIME; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || item.isEmpty()) return false;
        health = (int) (health - amount);
        if (health <= 0) discard();
        return true;
    }

    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        super.tick();
        if (item.getItem().onEntityItemUpdate(item, this)) return;
        if (age != INFINITE_LIFETIME) age++;
        // Discards with no item-expire event, so nothing can extend the lifespan as NeoForge
        // allows.
        if (age >= lifespan) discard();
    }
}
