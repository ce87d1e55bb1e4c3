// Stand-in for LOTMCraft: the mod class, its catalog of abilities, its item and entity registers
package de.jakob.lotm;

import de.jakob.lotm.attachments.*;
import de.jakob.lotm.beyonders.abilities.core.*;
import de.jakob.lotm.data.*;
import de.jakob.lotm.effect.*;
import de.jakob.lotm.entity.custom.ability_entities.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.registries.*;

@Mod(LOTMCraft.MOD_ID)
public class LOTMCraft {
    public static final String MOD_ID = "lotmcraft";
    public static final AbilityHandler abilityHandler = new AbilityHandler();

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, MOD_ID);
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
