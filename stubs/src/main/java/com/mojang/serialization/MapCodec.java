// Stand-in for DataFixerUpper: a codec of named fields, decoding a Gson JSON object
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.serialization.codecs.*;
import java.util.function.*;

@FunctionalInterface
public interface MapCodec<A> {
    A decode(JsonObject json);

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}
