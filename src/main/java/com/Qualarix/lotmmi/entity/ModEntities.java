/*
 * Declares the mod's entity types in a deferred register under the lotmmi namespace; register must
 * be given the mod event bus before the holders resolve.
 */
package com.Qualarix.lotmmi.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "lotmmi");

    /**
     * A monster-category mob with a hitbox 0.6 wide and 1.95 tall; its attributes and spawn rule
     * are attached in QilangosEvents.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<QilangosEntity>> QILANGOS =
        ENTITY_TYPES.register("qilangos", () -> EntityType.Builder.of(QilangosEntity::new, MobCategory.MONSTER)
            .sized(0.6F, 1.95F).build("qilangos"));

    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
    }
}
