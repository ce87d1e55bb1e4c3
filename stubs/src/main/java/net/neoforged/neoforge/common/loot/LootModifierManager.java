// Stand-in for NeoForge 21.1: reads the global loot modifiers from the data files on the classpath
package net.neoforged.neoforge.common.loot;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import net.minecraft.resources.*;
import net.neoforged.neoforge.registries.*;

public final class LootModifierManager {
    private static final String INDEX = "data/neoforge/loot_modifiers/global_loot_modifiers.json";
    private static volatile Map<ResourceLocation, IGlobalLootModifier> modifiers = Map.of();

    public static Collection<IGlobalLootModifier> getAllLootMods() {
        return modifiers.values();
    }

    public static Set<ResourceLocation> getIds() {
        return modifiers.keySet();
    }

    /**
     * Reads the data files from the classpath on each call rather than from data packs on reload,
     * and throws on an unknown modifier type, where NeoForge logs a warning and skips that
     * modifier.
     */
    public static void load() {
        ClassLoader loader = LootModifierManager.class.getClassLoader();
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        Map<ResourceLocation, IGlobalLootModifier> loaded = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(loader.getResources(INDEX))) {
                JsonObject index = read(url);
                if (index.has("replace") && index.get("replace").getAsBoolean()) entries.clear();
                index.getAsJsonArray("entries").forEach(e -> entries.add(ResourceLocation.parse(e.getAsString())));
            }
            for (ResourceLocation id : entries) {
                URL url = loader.getResource("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
                if (url == null) throw new IllegalStateException("Missing loot modifier file for " + id);
                JsonObject json = read(url);
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
                if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + type + " in " + id);
                loaded.put(id, codec.decode(json));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read loot modifiers", e);
        }
        modifiers = Collections.unmodifiableMap(loaded);
    }

    private static JsonObject read(URL url) throws IOException {
        try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
