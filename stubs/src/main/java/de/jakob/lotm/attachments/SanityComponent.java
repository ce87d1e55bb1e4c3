// Stand-in for LOTMCraft: an entity's sanity, 0 (lost) to 1 (whole)
package de.jakob.lotm.attachments;

import net.minecraft.world.entity.*;

public class SanityComponent {
    private float sanity = 1f;

    public float getSanity() {
        return sanity;
    }

    public void setSanityAndSync(float value, LivingEntity entity) {
        sanity = Math.max(0f, Math.min(1f, value));
    }
}
