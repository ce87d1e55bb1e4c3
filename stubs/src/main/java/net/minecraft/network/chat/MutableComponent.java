// Stand-in for Minecraft 1.21.1: a component of literal or translated text
package net.minecraft.network.chat;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import net.minecraft.*;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANG = new ConcurrentHashMap<>();
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        return contents();
    }

    private String contents() {
        if (key == null) return text;
        String found = translation(key);
        String pattern = found != null ? found : key;
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String arg;
            if (m.group(2).equals("%")) arg = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = i >= 0 && i < args.length ? args[i] : "";
                arg = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(arg));
        }
        return m.appendTail(sb).toString();
    }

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

    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key);
    }
}
