// Stand-in for DataFixerUpper: builds a MapCodec of a record from its field codecs
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.function.*;

public final class RecordCodecBuilder<O, F> {
    final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).field;
    }

    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>(f1);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> ctor) {
            // Decode only; the DataFixerUpper codec also encodes, through each field's getter.
            return new RecordCodecBuilder<>(json -> ctor.apply(f1.field.decode(json)));
        }
    }
}
