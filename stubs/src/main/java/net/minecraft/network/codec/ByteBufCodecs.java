// Stand-in for Minecraft 1.21.1: stream codecs of the basic values, over a netty ByteBuf
package net.minecraft.network.codec;

import io.netty.buffer.*;
import java.nio.charset.*;
import java.util.*;
import net.minecraft.nbt.*;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of((buf, v) -> {
        long value = v;
        while ((value & -128L) != 0L) {
            buf.writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }, buf -> {
        long value = 0L;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            byte b = buf.readByte();
            value |= (long) (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
    });
    StreamCodec<ByteBuf, Integer> VAR_INT = VAR_LONG.map(l -> {
        // This accepts up to ten bytes when the value fits in 32 bits, while vanilla rejects any
        // VarInt longer than five bytes.
        if (l >>> 32 != 0) throw new IllegalStateException("VarInt too big");
        return (int) (long) l;
    }, i -> i & 0xFFFFFFFFL);
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (s.length() > 32767) throw new IllegalStateException("String too big (was " + s.length() + " characters, max 32767)");
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        // No length cap is checked on read, unlike vanilla, which rejects a string over 32767
        // characters.
        int length = VAR_INT.decode(buf);
        if (length > buf.readableBytes()) throw new IllegalStateException("String length " + length + " past the buffer's end");
        return buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
    });
    /**
     * Both directions throw here, while vanilla's codec writes and reads NBT.
     */
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of((buf, tag) -> {
        throw new UnsupportedOperationException("The CompoundTag stand-in does not support encoding NBT");
    }, buf -> {
        throw new UnsupportedOperationException("The CompoundTag stand-in does not support decoding NBT");
    });

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            VAR_INT.encode(buf, list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int size = VAR_INT.decode(buf);
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buf));
            return list;
        });
    }
}
