// Stand-in for NeoForge 21.1: mod-bus events about entity renderers
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            PROVIDERS.put(entityType, provider);
        }

        // stand-in extra: builds the renderer registered for a type, or null
        public static EntityRenderer<?> createRenderer(EntityType<?> entityType) {
            EntityRendererProvider<?> provider = PROVIDERS.get(entityType);
            return provider == null ? null : provider.create(new EntityRendererProvider.Context());
        }
    }
}
