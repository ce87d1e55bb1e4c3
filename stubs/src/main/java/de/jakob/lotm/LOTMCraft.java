// Stand-in for LOTMCraft: the mod class, its catalog of abilities, its item and entity registers
package de.jakob.lotm;

import de.jakob.lotm.attachments.ModAttachments;
import de.jakob.lotm.beyonders.abilities.core.AbilityHandler;
import de.jakob.lotm.data.ModDataComponents;
import de.jakob.lotm.effect.ModEffects;
import de.jakob.lotm.entity.custom.ability_entities.ControlBodyDouble;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(LOTMCraft.MOD_ID)
public class LOTMCraft {
    public static final String MOD_ID = "lotmcraft";
    public static final AbilityHandler abilityHandler = new AbilityHandler();

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, MOD_ID);
    /** The die of the Wheel of Fortune. */
    public static final DeferredHolder<Item, Item> WHEEL_OF_FORTUNE_UNIQUENESS =
            ITEMS.register("wheel_of_fortune_uniqueness", () -> new Item(new Item.Properties().stacksTo(1)));

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, MOD_ID);
    public static final DeferredHolder<EntityType<?>, EntityType<ControlBodyDouble>> CONTROL_BODY_DOUBLE =
            ENTITY_TYPES.register("control_body_double", () -> EntityType.Builder.of(ControlBodyDouble::new, MobCategory.MISC)
                    .sized(0.6F, 1.8F).build("control_body_double"));

    public LOTMCraft(IEventBus modBus, ModContainer container) {
        ITEMS.register(modBus);
        ENTITY_TYPES.register(modBus);
        ModEffects.MOB_EFFECTS.register(modBus);
        ModAttachments.ATTACHMENT_TYPES.register(modBus);
        ModDataComponents.DATA_COMPONENTS.register(modBus);
        modBus.addListener(EntityAttributeCreationEvent.class,
                event -> event.put(CONTROL_BODY_DOUBLE.get(), Mob.createMobAttributes().build()));
    }
}
