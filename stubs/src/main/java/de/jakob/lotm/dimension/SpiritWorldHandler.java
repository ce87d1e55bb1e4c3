// Stand-in for LOTMCraft: where a place in the real world lies in the Spirit World
package de.jakob.lotm.dimension;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class SpiritWorldHandler {
    /** The Spirit World is the real world shrunk eight times across; heights stay. */
    public static Vec3 getCoordinatesInSpiritWorld(Vec3 position, ServerLevel spiritWorld) {
        return new Vec3(position.x / 8.0, position.y, position.z / 8.0);
    }
}
