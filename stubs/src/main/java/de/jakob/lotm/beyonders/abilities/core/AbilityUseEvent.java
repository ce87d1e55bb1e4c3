// Stand-in for LOTMCraft: posted before an ability is used; cancelling it stops the use
package de.jakob.lotm.beyonders.abilities.core;

import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;

public class AbilityUseEvent extends Event implements ICancellableEvent {
    private final LivingEntity entity;

    public AbilityUseEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() { return entity; }
}
