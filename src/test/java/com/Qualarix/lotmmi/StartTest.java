/*
 * Checks the mod load recorded in LOADED: lotmmi is the last mod id, and its items, effects,
 * entity, menu, 19 lotmmi payloads and the common config are all registered. It then counts the
 * @SubscribeEvent methods in source files marked @EventBusSubscriber and expects exactly that many
 * registered listeners.
 */
package com.Qualarix.lotmmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class StartTest extends ModTestBase {
    @Test
    void loadingTheModRegistersEverything() throws Exception {
        assertEquals("lotmmi", LOADED.modIds().get(LOADED.modIds().size() - 1));
        assertTrue(LOADED.registered().get("minecraft:item").containsAll(java.util.List.of("lotmmi:sea_god_scepter",
                "lotmmi:sea_god_charm", "lotmmi:staff_of_the_stars", "lotmmi:creeping_hunger", "lotmmi:awakened_creeping_hunger")));
        assertTrue(LOADED.registered().get("minecraft:mob_effect").containsAll(
                java.util.List.of("lotmmi:panic", "lotmmi:sea_blood_drain", "lotmmi:cursed")));
        assertTrue(LOADED.registered().get("minecraft:entity_type").contains("lotmmi:qilangos"));
        assertTrue(LOADED.registered().get("minecraft:menu").contains("lotmmi:scepter_introspect"));
        assertEquals(19, LOADED.payloads().stream().filter(p -> p.startsWith("lotmmi:")).count());
        assertTrue(LOADED.configs().contains("lotmmi:COMMON"));

        // Every @EventBusSubscriber method of the mod is registered on a bus.
        long subscribers;
        // The path is relative to the working directory, so the test has to run from the project
        // root.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            subscribers = files.filter(p -> p.toString().endsWith(".java")).mapToLong(p -> {
                try {
                    String src = Files.readString(p);
                    // Files without @EventBusSubscriber count 0. The split limit -1 keeps trailing
                    // empty parts, so "a@SubscribeEventb@SubscribeEvent" gives ["a", "b", ""],
                    // length 3, count 2, where the default split would drop the empty part and
                    // count 1.
                    return src.contains("@EventBusSubscriber") ? src.split("@SubscribeEvent", -1).length - 1 : 0;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).sum();
        }
        assertEquals(subscribers, LOADED.listeners());
    }
}
