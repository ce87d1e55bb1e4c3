// Stand-in for Minecraft 1.21.1: a player (inventory, hands, abilities, cooldowns, food, dropping items)
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    @Override
    public Component getName() { return Component.literal(name); }
    @Override
    public String getScoreboardName() { return name; }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    public void onUpdateAbilities() {
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // Minecraft puts the player's own inventory menu back here rather than leaving null.
        containerMenu = null;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Skips the game-rule checks with which Minecraft turns off drowning, fall, fire and
        // freeze damage.
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.bypassesInvulnerability();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.ordinal() - EquipmentSlot.FEET.ordinal());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.ordinal() - EquipmentSlot.FEET.ordinal(), stack);
            default -> { }
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // No pickup delay, throw motion or thrower is set as Minecraft does, and
        // includeThrowerName is ignored.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    @Override
    protected void tickDeath() {
    }
}
