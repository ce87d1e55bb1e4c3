// Stand-in for Minecraft 1.21.1: a player's abilities
package net.minecraft.world.entity.player;

/**
 * Only three flags here; vanilla also has instabuild, mayBuild and the flying and walking speeds.
 */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
}
