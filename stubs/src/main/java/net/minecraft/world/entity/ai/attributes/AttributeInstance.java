// Stand-in for Minecraft 1.21.1: one entity's value of an attribute: base value plus modifiers, computed as the game does
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Consumer<AttributeInstance> onDirty;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() { return attribute; }

    public void setBaseValue(double baseValue) {
        // This stub signals dirty on every call, while Minecraft does so only when the new base
        // value differs.
        this.baseValue = baseValue;
        onDirty.accept(this);
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }

    public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }

    public boolean removeModifier(ResourceLocation id) {
        boolean removed = modifiers.remove(id) != null;
        if (removed) onDirty.accept(this);
        return removed;
    }

    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : of(AttributeModifier.Operation.ADD_VALUE)) base += m.amount();
        double value = base;
        for (AttributeModifier m : of(AttributeModifier.Operation.ADD_MULTIPLIED_BASE)) value += base * m.amount();
        for (AttributeModifier m : of(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)) value *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(value);
    }

    private List<AttributeModifier> of(AttributeModifier.Operation operation) {
        List<AttributeModifier> out = new ArrayList<>();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == operation) out.add(m);
        return out;
    }
}
