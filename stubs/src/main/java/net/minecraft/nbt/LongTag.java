// Stand-in for Minecraft 1.21.1: an NBT long
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private LongTag(long value) {
        super(TAG_LONG, value);
    }

    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }
}
