// Stand-in for LOTMCraft: the artifact scaling an artifact sets on its wielder before casting
package de.jakob.lotm.util.helper;

import net.minecraft.nbt.*;
import net.minecraft.world.entity.*;

public class AbilityUtil {
    private static final String TAG = "lotm_artifact_scaling";

    public static void setArtifactScaling(LivingEntity entity, String pathway, int sequence) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Pathway", pathway);
        tag.putInt("Sequence", sequence);
        entity.getPersistentData().put(TAG, tag);
    }

    public static boolean hasArtifactScaling(LivingEntity entity) {
        return entity.getPersistentData().contains(TAG);
    }

    public static String getArtifactPathway(LivingEntity entity) {
        return entity.getPersistentData().getCompound(TAG).getString("Pathway");
    }

    public static int getArtifactSequence(LivingEntity entity) {
        return entity.getPersistentData().getCompound(TAG).getInt("Sequence");
    }
}
