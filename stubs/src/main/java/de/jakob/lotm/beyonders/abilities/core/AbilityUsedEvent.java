// Stand-in for LOTMCraft: posted after an ability was used
package de.jakob.lotm.beyonders.abilities.core;

import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;

public class AbilityUsedEvent extends Event {
    private final ServerLevel level;
    private final Vec3 position;
    private final Ability ability;
    private final LivingEntity entity;

    public AbilityUsedEvent(ServerLevel level, Vec3 position, Ability ability, LivingEntity entity) {
        this.level = level;
        this.position = position;
        this.ability = ability;
        this.entity = entity;
    }

    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public Ability getAbility() { return ability; }
    public LivingEntity getEntity() { return entity; }
}
