// Stand-in for Minecraft 1.21.1: the vanilla sounds the mod plays
package net.minecraft.sounds;

import net.minecraft.resources.*;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("block.amethyst_block.resonate");
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent BUBBLE_COLUMN_UPWARDS_AMBIENT = register("block.bubble_column.upwards_ambient");
    public static final SoundEvent ENDERMAN_STARE = register("entity.enderman.stare");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent ENDER_EYE_DEATH = register("entity.ender_eye.death");
    public static final SoundEvent FROG_AMBIENT = register("entity.frog.ambient");
    public static final SoundEvent GENERIC_SPLASH = register("entity.generic.splash");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("entity.lightning_bolt.thunder");

    /**
     * Unlike vanilla, these sounds are never registered and keep no id.
     */
    private static SoundEvent register(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
