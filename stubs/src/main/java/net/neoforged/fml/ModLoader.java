// Stand-in for FML: finds the @Mod classes on the classpath, constructs them and fires the loading events
package net.neoforged.fml;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.common.loot.*;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.network.event.*;
import net.neoforged.neoforge.network.registration.*;
import net.neoforged.neoforge.registries.*;

public final class ModLoader {
    private static final Pattern DEPENDENCIES = Pattern.compile("\\[\\[dependencies\\.([\\w-]+)]]");
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Result result;

    public record Result(List<String> modIds, Map<String, List<String>> registered, List<String> payloads,
                         int listeners, List<String> configs, List<String> lootModifiers) {
    }

    private ModLoader() {
    }

    /**
     * After the first call the cached result is returned and dist is ignored, so one JVM loads for
     * one side only.
     */
    public static synchronized Result load(Dist dist) {
        if (result != null) return result;
        Bootstrap.bootStrap();
        NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.key(); // creates NeoForge's registries
        List<Class<?>> classes = scanClasspath();
        Map<String, Class<?>> modClasses = new HashMap<>();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) modClasses.put(mod.value(), c);
        }
        List<String> order = loadOrder(modClasses.keySet());
        List<IEventBus> buses = new ArrayList<>();
        List<String> configs = new ArrayList<>();
        int listeners = 0;
        for (String id : order) {
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            ModContainer container = new ModContainer(id);
            construct(modClasses.get(id), bus, container, dist);
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && sub.modid().equals(id) && Arrays.asList(sub.value()).contains(dist)) listeners += subscribe(c, sub.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS);
            }
            buses.add(bus);
            container.getConfigs().keySet().forEach(type -> configs.add(id + ":" + type));
        }

        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        registries.sort(Comparator.comparing(r -> !r.key().location().getPath().equals("data_component_type")));
        Map<Registry<?>, Set<ResourceLocation>> before = new LinkedHashMap<>();
        for (Registry<?> r : registries) before.put(r, new HashSet<>(r.keySet()));
        for (Registry<?> r : registries) post(buses, new RegisterEvent(r));
        Map<String, List<String>> registered = new LinkedHashMap<>();
        before.forEach((r, old) -> {
            List<String> ids = r.keySet().stream().filter(k -> !old.contains(k)).map(ResourceLocation::toString).toList();
            if (!ids.isEmpty()) registered.put(r.key().location().toString(), ids);
        });

        post(buses, new RegisterPayloadHandlersEvent());
        post(buses, new EntityAttributeCreationEvent());
        post(buses, new RegisterSpawnPlacementsEvent());
        if (dist == Dist.CLIENT) {
            post(buses, new RegisterKeyMappingsEvent());
            post(buses, new RegisterMenuScreensEvent());
            post(buses, new EntityRenderersEvent.RegisterRenderers());
        }
        LootModifierManager.load();
        result = new Result(List.copyOf(order), Collections.unmodifiableMap(registered), NetworkRegistry.payloadIds(),
                listeners, List.copyOf(configs), LootModifierManager.getIds().stream().map(ResourceLocation::toString).toList());
        return result;
    }

    private static void post(List<IEventBus> buses, Event event) {
        for (IEventBus bus : buses) bus.post(event);
    }

    private static void construct(Class<?> modClass, IEventBus bus, ModContainer container, Dist dist) {
        try {
            // Takes the first public constructor and hands dist to any parameter that is not the
            // bus or container; FML instead rejects unsupported constructor parameters.
            Constructor<?> ctor = modClass.getConstructors()[0];
            Object[] args = Arrays.stream(ctor.getParameterTypes())
                    .map(t -> t == IEventBus.class ? bus : t == ModContainer.class ? container : dist).toArray();
            ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + container.getModId() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + container.getModId() + " cannot be constructed", e);
        }
    }

    private static int subscribe(Class<?> subscriber, IEventBus bus) {
        int count = 0;
        for (Method m : subscriber.getDeclaredMethods()) {
            SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
            if (se == null) continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method must be static with one Event parameter: " + m);
            Class<? extends Event> type = m.getParameterTypes()[0].asSubclass(Event.class);
            addListener(bus, se, type, m);
            count++;
        }
        return count;
    }

    private static <T extends Event> void addListener(IEventBus bus, SubscribeEvent se, Class<T> type, Method m) {
        m.setAccessible(true);
        bus.addListener(se.priority(), se.receiveCanceled(), type, event -> {
            try {
                m.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException re) throw re;
                if (e.getCause() instanceof Error err) throw err;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static List<String> loadOrder(Set<String> ids) {
        Map<String, Set<String>> deps = new HashMap<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    String section = null;
                    for (String line; (line = in.readLine()) != null; ) {
                        line = line.trim();
                        if (line.startsWith("[")) {
                            Matcher d = DEPENDENCIES.matcher(line);
                            section = d.matches() ? d.group(1) : line.equals("[[mods]]") ? "" : null;
                            continue;
                        }
                        Matcher id = MOD_ID.matcher(line);
                        if (section == null || !id.lookingAt()) continue;
                        if (section.isEmpty()) deps.computeIfAbsent(id.group(1), k -> new LinkedHashSet<>());
                        else deps.computeIfAbsent(section, k -> new LinkedHashSet<>()).add(id.group(1));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read neoforge.mods.toml", e);
        }
        List<String> pending = new ArrayList<>(new TreeSet<>(ids));
        pending.sort(Comparator.comparing(deps::containsKey));
        List<String> order = new ArrayList<>();
        // Each dependency section orders a mod after the listed mod when both are present,
        // ignoring its ordering and side fields; on a cycle the first pending id is picked, where
        // FML stops with a sorting error.
        while (!pending.isEmpty()) {
            String next = pending.stream()
                    .filter(id -> deps.getOrDefault(id, Set.of()).stream().noneMatch(d -> !d.equals(id) && pending.contains(d)))
                    .findFirst().orElse(pending.get(0));
            pending.remove(next);
            order.add(next);
        }
        return order;
    }

    /**
     * Only directory roots are walked, so classes inside jars are never found; FML reads
     * annotation data from mod jars without loading the classes.
     */
    private static List<Class<?>> scanClasspath() {
        ClassLoader loader = ModLoader.class.getClassLoader();
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path p = Path.of(entry).toAbsolutePath().normalize();
            if (Files.isDirectory(p)) roots.add(p);
        }
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                if ("file".equals(url.getProtocol())) roots.add(Path.of(url.toURI()).toAbsolutePath().normalize());
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(f).toString().replace(File.separatorChar, '.');
                    name = name.substring(0, name.length() - ".class".length());
                    if (name.endsWith("-info") || !seen.add(name)) continue;
                    try {
                        classes.add(Class.forName(name, false, loader));
                    } catch (ClassNotFoundException | LinkageError ignored) {
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }
}
