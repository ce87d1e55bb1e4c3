// Stand-in for Minecraft 1.21.1: a baked model part (no geometry)
package net.minecraft.client.model.geom;

public class ModelPart {
}
