// Stand-in for DataFixerUpper: a codec, reduced to decoding a Gson JSON element
package com.mojang.serialization;

import com.google.gson.*;

@FunctionalInterface
public interface Codec<A> {
    Codec<Long> LONG = JsonElement::getAsLong;
    Codec<String> STRING = JsonElement::getAsString;

    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return json -> {
            if (!json.has(name)) throw new IllegalArgumentException("No key " + name + " in " + json);
            return decode(json.get(name));
        };
    }
}
