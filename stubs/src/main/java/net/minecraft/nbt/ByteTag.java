// Stand-in for Minecraft 1.21.1: an NBT byte
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(TAG_BYTE, value);
    }

    /**
     * Makes a new tag on each call, while Minecraft returns a cached instance for every byte
     * value.
     */
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    public static ByteTag valueOf(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }
}
