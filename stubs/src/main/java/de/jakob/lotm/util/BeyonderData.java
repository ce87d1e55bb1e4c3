// Stand-in for LOTMCraft: an entity's pathway, sequence and spirituality, kept in its persistent data
package de.jakob.lotm.util;

import net.minecraft.nbt.*;
import net.minecraft.world.entity.*;

public class BeyonderData {
    private static final String PATHWAY = "lotm_pathway";
    private static final String SEQUENCE = "lotm_sequence";
    private static final String SPIRITUALITY = "lotm_spirituality";

    public static boolean isBeyonder(LivingEntity entity) {
        String pathway = entity.getPersistentData().getString(PATHWAY);
        return !pathway.isEmpty() && !pathway.equals("none");
    }

    public static String getPathway(LivingEntity entity) {
        return isBeyonder(entity) ? entity.getPersistentData().getString(PATHWAY) : "none";
    }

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

    public static void setBeyonder(LivingEntity entity, String pathway, int sequence) {
        CompoundTag data = entity.getPersistentData();
        data.putString(PATHWAY, pathway);
        data.putInt(SEQUENCE, sequence);
        data.putFloat(SPIRITUALITY, getMaxSpirituality(entity));
    }
}
