// Stand-in for Minecraft 1.21.1: the squid (a water creature)
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class Squid extends PathfinderMob {
    public Squid(EntityType<? extends Squid> type, Level level) {
        super(type, level);
    }
}
