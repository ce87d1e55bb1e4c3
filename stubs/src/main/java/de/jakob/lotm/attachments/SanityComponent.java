// Stand-in for LOTMCraft: an entity's sanity, 0 (lost) to 1 (whole)
package de.jakob.lotm.attachments;

import net.minecraft.world.entity.LivingEntity;

public class SanityComponent {
    private float sanity = 1f;

    public float getSanity() {
        return sanity;
    }

    /** Sets the sanity (kept within 0..1); there is no client to sync to here. */
    public void setSanityAndSync(float value, LivingEntity entity) {
        sanity = Math.max(0f, Math.min(1f, value));
    }
}
