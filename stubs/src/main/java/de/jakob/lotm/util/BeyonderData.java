// Stand-in for LOTMCraft: an entity's pathway, sequence and spirituality, kept in its persistent data
package de.jakob.lotm.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class BeyonderData {
    private static final String PATHWAY = "lotm_pathway";
    private static final String SEQUENCE = "lotm_sequence";
    private static final String SPIRITUALITY = "lotm_spirituality";

    public static boolean isBeyonder(LivingEntity entity) {
        String pathway = entity.getPersistentData().getString(PATHWAY);
        return !pathway.isEmpty() && !pathway.equals("none");
    }

    /** "none" for a non-Beyonder. */
    public static String getPathway(LivingEntity entity) {
        return isBeyonder(entity) ? entity.getPersistentData().getString(PATHWAY) : "none";
    }

    /** 1 (strongest) to 9; 10 for a non-Beyonder. */
    public static int getSequence(LivingEntity entity) {
        return isBeyonder(entity) ? entity.getPersistentData().getInt(SEQUENCE) : 10;
    }

    public static float getSpirituality(LivingEntity entity) {
        return entity.getPersistentData().getFloat(SPIRITUALITY);
    }

    public static float getMaxSpirituality(LivingEntity entity) {
        return isBeyonder(entity) ? 100f * (10 - getSequence(entity)) : 0f;
    }

    public static void setSpirituality(LivingEntity entity, float value) {
        entity.getPersistentData().putFloat(SPIRITUALITY, Math.max(0f, Math.min(value, getMaxSpirituality(entity))));
    }

    public static void reduceSpirituality(LivingEntity entity, float amount) {
        setSpirituality(entity, getSpirituality(entity) - amount);
    }

    /** Makes the entity a Beyonder of that pathway and sequence, with full spirituality. */
    public static void setBeyonder(LivingEntity entity, String pathway, int sequence) {
        CompoundTag data = entity.getPersistentData();
        data.putString(PATHWAY, pathway);
        data.putInt(SEQUENCE, sequence);
        data.putFloat(SPIRITUALITY, getMaxSpirituality(entity));
    }
}
