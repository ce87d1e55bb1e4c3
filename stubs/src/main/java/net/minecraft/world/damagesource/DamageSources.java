// Stand-in for Minecraft 1.21.1: the factory of damage sources a level hands out
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;

public class DamageSources {
    private static DamageSource of(String id) { return new DamageSource(id, null); }

    public DamageSource generic() { return of("generic"); }
    public DamageSource genericKill() { return of("genericKill"); }
    public DamageSource magic() { return of("magic"); }
    public DamageSource lightningBolt() { return of("lightningBolt"); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
    public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource("explosion", causing); }
    /**
     * Drops the anvil entity, so getEntity() gives null; vanilla makes that entity both the direct
     * and the causing source.
     */
    public DamageSource anvil(Entity anvil) { return new DamageSource("anvil", null); }
    public DamageSource fallingBlock(Entity block) { return new DamageSource("fallingBlock", null); }
}
