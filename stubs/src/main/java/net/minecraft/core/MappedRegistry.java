// Stand-in for Minecraft 1.21.1: the map-backed registry
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

/**
 * Unlike vanilla, this registry never freezes, so registering works at any time, and it assigns no
 * integer ids and holds no tags.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public synchronized Holder.Reference<T> register(ResourceKey<T> id, T value) {
        if (byId.containsKey(id.location())) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key);
        Holder.Reference<T> ref = new Holder.Reference<>(id, value);
        byId.put(id.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.value();
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }
}
