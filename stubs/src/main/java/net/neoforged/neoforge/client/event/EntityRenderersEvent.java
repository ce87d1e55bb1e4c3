// Stand-in for NeoForge 21.1: mod-bus events about entity renderers
package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            // Stored in a static map for createRenderer, which NeoForge lacks; NeoForge passes it
            // to EntityRenderers.register.
            PROVIDERS.put(entityType, provider);
        }

        public static EntityRenderer<?> createRenderer(EntityType<?> entityType) {
            EntityRendererProvider<?> provider = PROVIDERS.get(entityType);
            return provider == null ? null : provider.create(new EntityRendererProvider.Context());
        }
    }
}
