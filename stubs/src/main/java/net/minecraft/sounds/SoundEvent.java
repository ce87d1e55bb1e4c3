// Stand-in for Minecraft 1.21.1: a sound
package net.minecraft.sounds;

import net.minecraft.resources.*;

public final class SoundEvent {
    private SoundEvent() {
    }

    /**
     * The location is dropped.
     */
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent();
    }
}
