// Stand-in for Minecraft 1.21.1: vanilla model layers
package net.minecraft.client.model.geom;

import net.minecraft.resources.*;

public class ModelLayers {
    public static final ModelLayerLocation ZOMBIE = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("zombie"), "main");
}
