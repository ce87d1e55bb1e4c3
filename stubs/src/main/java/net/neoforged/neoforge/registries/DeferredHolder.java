// Stand-in for NeoForge 21.1: a registry entry that is bound once the loader has registered it
package net.neoforged.neoforge.registries;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Trying to access unbound value: " + key);
        return value;
    }

    @Override
    public T value() {
        return get();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public boolean equals(Object o) {
        // Holders match by bound-value identity, where NeoForge matches them by registry key; an
        // unbound holder equals only itself.
        return o == this || o instanceof Holder<?> h && value != null && h.value() == value;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(value);
    }
}
