// Stand-in for Minecraft 1.21.1: the vanilla items the mod names, registered on class init
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.food.*;

public final class Items {
    /**
     * Plain Item here; in vanilla air is an AirItem for Blocks.AIR.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item GOLDEN_APPLE = register("golden_apple",
            new Item(new Item.Properties().food(Foods.GOLDEN_APPLE)));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple",
            new Item(new Item.Properties().food(Foods.ENCHANTED_GOLDEN_APPLE)));

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
