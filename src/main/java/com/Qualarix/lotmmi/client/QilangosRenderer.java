/*
 * Renders the Qilangos entity as a humanoid mob, using the baked zombie model layer and one fixed
 * texture.
 */
package com.Qualarix.lotmmi.client;

import com.Qualarix.lotmmi.entity.QilangosEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class QilangosRenderer extends HumanoidMobRenderer<QilangosEntity, HumanoidModel<QilangosEntity>> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("lotmmi", "textures/entity/qilangos.png");

    public QilangosRenderer(EntityRendererProvider.Context context) {
        // The 0.5F is the shadow radius passed to the mob renderer.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 0.5F);
    }

    /**
     * Every entity shares the same texture; the entity argument is never consulted.
     */
    @Override
    public ResourceLocation getTextureLocation(QilangosEntity entity) {
        return TEXTURE;
    }
}
