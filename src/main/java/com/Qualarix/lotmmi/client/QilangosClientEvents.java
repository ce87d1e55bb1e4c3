/*
 * Registers the Qilangos entity's renderer on the client mod bus, so rendering code never runs on
 * a dedicated server.
 */
package com.Qualarix.lotmmi.client;

import com.Qualarix.lotmmi.entity.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "lotmmi", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class QilangosClientEvents {
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers e) {
        // The constructor reference serves as the renderer factory that the event later calls with
        // a renderer context.
        e.registerEntityRenderer(ModEntities.QILANGOS.get(), QilangosRenderer::new);
    }
}
