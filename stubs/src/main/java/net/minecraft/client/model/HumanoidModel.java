// Stand-in for Minecraft 1.21.1: the humanoid model over a baked layer (draws nothing)
package net.minecraft.client.model;

import net.minecraft.client.model.geom.*;
import net.minecraft.world.entity.*;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /**
     * The root is ignored; Minecraft takes head, body, arms and legs from it.
     */
    public HumanoidModel(ModelPart root) {
    }
}
