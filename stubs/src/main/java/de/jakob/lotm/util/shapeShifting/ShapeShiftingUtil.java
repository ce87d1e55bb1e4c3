// Stand-in for LOTMCraft: records the shape (an entity type id) a player has taken
package de.jakob.lotm.util.shapeShifting;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;

public class ShapeShiftingUtil {
    private static final String TAG = "lotm_shape";

    public static void shapeShift(Player player, String entityId, boolean announce) {
        player.getPersistentData().putString(TAG, entityId);
        if (announce) player.displayClientMessage(Component.literal("You take the shape of " + entityId + "."), true);
    }

    public static void resetShape(Player player) {
        player.getPersistentData().remove(TAG);
    }

    public static String getShape(Player player) {
        return player.getPersistentData().getString(TAG);
    }
}
