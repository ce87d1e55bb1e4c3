// Stand-in for Minecraft 1.21.1: one entity's attribute instances
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier, Consumer<AttributeInstance> onDirty) {
        supplier.baseValues().forEach((attribute, base) -> {
            AttributeInstance instance = new AttributeInstance(attribute, onDirty);
            instance.setBaseValue(base);
            instances.put(attribute.value(), instance);
        });
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute.value());
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute.value());
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }
}
