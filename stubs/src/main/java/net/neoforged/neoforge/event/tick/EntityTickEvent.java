// Stand-in for NeoForge 21.1: an entity's tick in its level
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.*;
import net.neoforged.neoforge.event.entity.*;

public abstract class EntityTickEvent extends EntityEvent {
    protected EntityTickEvent(Entity entity) {
        super(entity);
    }

    public static class Post extends EntityTickEvent {
        public Post(Entity entity) { super(entity); }
    }
}
