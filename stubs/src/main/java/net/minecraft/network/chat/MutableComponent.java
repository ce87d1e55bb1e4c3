// Stand-in for Minecraft 1.21.1: a component of literal or translated text
package net.minecraft.network.chat;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.*;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANG = new ConcurrentHashMap<>();
    private final String text;
    private final String key;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        String found = translation(key);
        return found != null ? found : key;
    }

    /**
     * Unlike vanilla's single loaded language table, this reads only en_us files, picking one by
     * the key's second dot part (item.foo.bar gives assets/foo/lang/en_us.json) and then searching
     * files already read.
     */
    private static String translation(String key) {
        String[] parts = key.split("\\.");
        if (parts.length > 1) {
            String found = lang(parts[1]).get(key);
            if (found != null) return found;
        }
        for (Map<String, String> lang : LANG.values()) if (lang.containsKey(key)) return lang.get(key);
        return null;
    }

    private static Map<String, String> lang(String namespace) {
        return LANG.computeIfAbsent(namespace, ns -> {
            Map<String, String> map = new ConcurrentHashMap<>();
            if (!ns.matches("[a-z0-9_.-]+")) return map;
            try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in != null) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                }
            } catch (Exception e) {
                throw new IllegalStateException("Bad language file of " + ns, e);
            }
            return map;
        });
    }

    /**
     * The format is ignored here, while vanilla adds it to the component's style.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key);
    }
}
