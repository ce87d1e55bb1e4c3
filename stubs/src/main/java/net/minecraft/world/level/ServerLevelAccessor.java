// Stand-in for Minecraft 1.21.1: access to a server level (as spawn rules see it)
package net.minecraft.world.level;

import net.minecraft.server.level.*;

public interface ServerLevelAccessor extends BlockGetter {
    ServerLevel getLevel();
}
