// Stand-in for Minecraft 1.21.1: a condition on a loot roll
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.*;
import net.minecraft.world.level.storage.loot.*;

public interface LootItemCondition extends Predicate<LootContext> {
}
