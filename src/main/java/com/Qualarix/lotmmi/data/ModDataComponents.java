/*
 * Declares the item-stack data component types and registers them through one deferred register on
 * the mod bus. Five hold a CompoundTag, one a String and two a Long, and each is built by the
 * private helper, so each is both saved with the stack and synchronized to clients.
 */
package com.Qualarix.lotmmi.data;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Data stored on the mod's item stacks. The rosters and memories are CompoundTags
 * holding ListTags (see ScepterFollowerUtil); charms keep their ability id and mint tick.
 */
public class ModDataComponents {
    /**
     * Entries are only queued here; the holders resolve to registry objects after
     * register(IEventBus) attaches this register to the bus and registration fires.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
        DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "lotmmi");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> SCEPTER_FOLLOWERS =
        register("scepter_followers", CompoundTag.CODEC, ByteBufCodecs.COMPOUND_TAG);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> SCEPTER_PRAYERS =
        register("scepter_prayers", CompoundTag.CODEC, ByteBufCodecs.COMPOUND_TAG);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> STAFF_MEMORY =
        register("staff_memory", CompoundTag.CODEC, ByteBufCodecs.COMPOUND_TAG);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> STAFF_TELEPORT =
        register("staff_teleport", CompoundTag.CODEC, ByteBufCodecs.COMPOUND_TAG);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> CREEPING_HUNGER_SOULS =
        register("creeping_hunger_souls", CompoundTag.CODEC, ByteBufCodecs.COMPOUND_TAG);

    /**
     * The String travels as UTF-8 over the network, while the codec stores it as a plain string
     * when saved.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> CHARM_ABILITY_ID =
        register("charm_ability_id", Codec.STRING, ByteBufCodecs.STRING_UTF8);

    /**
     * Longs use a variable-length network encoding, so small tick values take fewer than eight
     * bytes.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> CHARM_CREATED_TICK =
        register("charm_created_tick", Codec.LONG, ByteBufCodecs.VAR_LONG);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> SCEPTER_LAST_DRAIN_TICK =
        register("scepter_last_drain_tick", Codec.LONG, ByteBufCodecs.VAR_LONG);

    /**
     * The Codec makes the component persistent, stored with the stack on save; the StreamCodec
     * copies it to clients. Without either one, the value would not be saved or would not be seen
     * client-side.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(
            String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        return DATA_COMPONENTS.register(name,
                () -> DataComponentType.<T>builder().persistent(codec).networkSynchronized(streamCodec).build());
    }

    public static void register(IEventBus bus) {
        DATA_COMPONENTS.register(bus);
    }
}
