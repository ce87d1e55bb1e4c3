// Stand-in for Minecraft 1.21.1: a holder of a registry value (equal when the values are the same object)
package net.minecraft.core;

import net.minecraft.resources.*;

public interface Holder<T> {
    T value();

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Holder<?> h && h.value() == value;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(value);
        }
    }
}
