// Stand-in for LOTMCraft: the data components of sealed artifacts
package de.jakob.lotm.data;

import de.jakob.lotm.beyonders.artifacts.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.neoforged.neoforge.registries.*;

public class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "lotmcraft");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SealedArtifactData>> SEALED_ARTIFACT_DATA =
            DATA_COMPONENTS.register("sealed_artifact_data", () -> DataComponentType.<SealedArtifactData>builder().build());
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SEALED_ARTIFACT_SELECTED =
            DATA_COMPONENTS.register("sealed_artifact_selected", () -> DataComponentType.<Integer>builder().build());
}
