// Stand-in for LOTMCraft: where a place in the real world lies in the Spirit World
package de.jakob.lotm.dimension;

import net.minecraft.server.level.*;
import net.minecraft.world.phys.*;

public class SpiritWorldHandler {
    public static Vec3 getCoordinatesInSpiritWorld(Vec3 position, ServerLevel spiritWorld) {
        return new Vec3(position.x / 8.0, position.y, position.z / 8.0);
    }
}
