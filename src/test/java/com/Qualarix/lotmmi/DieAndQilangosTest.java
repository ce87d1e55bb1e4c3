package com.Qualarix.lotmmi;

import static com.Qualarix.lotmmi.config.LotmmiConfig.*;
import static org.junit.jupiter.api.Assertions.*;
import com.Qualarix.lotmmi.client.QilangosRenderer;
import com.Qualarix.lotmmi.entity.*;
import de.jakob.lotm.attachments.ModAttachments;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;
import org.junit.jupiter.api.*;

class DieAndQilangosTest extends ModTestBase {
    private final List<Runnable> undo = new ArrayList<>();
    @AfterEach void reset() { undo.forEach(Runnable::run); }
    private <T> void cfg(ConfigValue<T> v, T x) { T o = v.get(); undo.add(0, () -> v.set(o)); v.set(x); }
    static ItemStack die() { return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("lotmcraft:wheel_of_fortune_uniqueness"))); }
    static int luck(LivingEntity e) { return e.getData(ModAttachments.LUCK_COMPONENT).getLuck(); }
    static int str(int f) { return f <= 3 ? f - 4 : f - 3; }
    private String tip(ServerPlayer p, ItemStack d) { var t = p.tooltipOf(d); return t.get(t.size() - 1).getString(); }
    private int face(ServerPlayer p, ItemStack d) { return Integer.parseInt(tip(p, d).substring(5)); }
    private LivingEntity mob(double x) { var q = EntityType.PIG.create(server.overworld()); q.moveTo(x, 64, 0); server.overworld().addFreshEntity(q); return q; }
    private ServerPlayer at(String n, double x, ItemStack d) { var p = server.joinPlayer(n); p.moveTo(x, 64, 0); p.getInventory().offhand.set(0, d); return p; }
    private ItemStack shows(int f) { var d = die(); CustomData.update(DataComponents.CUSTOM_DATA, d, t -> { t.putInt("lotmmi_face", f); t.putLong("lotmmi_next_roll", Long.MAX_VALUE); }); return d; }
    private void base() { cfg(DIE_LUCK_PER_FACE, 10); cfg(DIE_LEAK_RADIUS, 8); cfg(DIE_LEAK_FRACTION, 0.5); }

    /** Die: silent first roll, told reroll inside the (swapped) window, luck and leak, taken back on drop, logout, off; tooltip. */
    @Test void dieJob() {
        base(); cfg(DIE_REROLL_MIN_MINUTES, 2); cfg(DIE_REROLL_MAX_MINUTES, 1);
        cfg(DIE_FACE_ONE_DEATH_PER_MINUTE, 0.0); cfg(DIE_FACE_TWO_ACCIDENT_PER_MINUTE, 0.0);
        ServerPlayer a = server.joinPlayer("Ann"); ItemStack d = die(), e = die(); a.getInventory().items.set(5, d);
        ServerPlayer b = at("Bob", 500, e); var near = mob(4); var far = mob(40);
        assertEquals("It has not settled on a face yet.", tip(a, d));
        server.tick(1200);
        assertEquals(List.of(), a.getMessages());
        int s = str(face(a, d));
        assertEquals(List.of(s * 10, (int) Math.round(s * 5.0), 0, str(face(b, e)) * 10), List.of(luck(a), luck(near), luck(far), luck(b)));
        server.tick(1220);
        assertFalse(a.getMessages().isEmpty());
        assertTrue(a.getMessages().stream().allMatch(m -> m.startsWith("The die settles on ")));
        assertEquals("The die settles on " + face(a, d) + ".", a.getMessages().get(a.getMessages().size() - 1));
        assertEquals(str(face(a, d)) * 10, luck(a));
        a.drop(d, false); a.getInventory().items.set(5, ItemStack.EMPTY);
        server.leavePlayer(b);
        assertEquals(0, luck(b));
        server.tick(20);
        assertEquals(List.of(0, 0), List.of(luck(a), luck(near)));
        b = server.joinPlayer("Bob"); server.tick(20);
        assertEquals(str(face(b, e)) * 10, luck(b));
        cfg(DIE_ENABLED, false); server.tick(20);
        assertEquals(0, luck(b));
    }

    /** Accidents: face 1 brings all three, face 2 one, face 3 none, even at chance 1. */
    @Test void accidents() {
        cfg(DIE_FACE_ONE_DEATH_PER_MINUTE, 1.0); cfg(DIE_FACE_TWO_ACCIDENT_PER_MINUTE, 1.0);
        ServerPlayer[] p = {at("F1", 0, shows(1)), at("F2", 100, shows(2)), at("F3", 200, shows(3))};
        int[] hit = {-1, -1};
        for (int i = 0; i < 3600 && (hit[0] < 0 || hit[1] < 0); i++) {
            server.tick(20);
            for (int k = 0; k < 2; k++) if (hit[k] < 0 && !p[k].getMessages().isEmpty()) {
                AABB box = p[k].getBoundingBox().inflate(16);
                var l = server.overworld();
                hit[k] = l.getEntitiesOfClass(LightningBolt.class, box).size() + l.getEntitiesOfClass(FallingBlockEntity.class, box).size()
                        + (p[k].getHealth() < p[k].getMaxHealth() ? 1 : 0);
            }
        }
        assertArrayEquals(new int[] {3, 1}, hit);
        assertEquals(List.of(), p[2].getMessages());
    }

    /** Overlapping sources: the strongest wins; radius 0 stops the leak. */
    @Test void strongestWins() {
        base();
        ServerPlayer six = at("Six", 0, shows(6)), three = at("Three", 2, shows(3)); var q = mob(1);
        server.tick(20);
        assertEquals(List.of(30, 15, 15), List.of(luck(six), luck(three), luck(q)));
        cfg(DIE_LEAK_RADIUS, 0); server.tick(20);
        assertEquals(List.of(30, -10, 0), List.of(luck(six), luck(three), luck(q)));
    }

    /** Qilangos: registered with attributes, spawn rule and a renderer that builds. */
    @Test void qilangos() {
        EntityType<QilangosEntity> t = ModEntities.QILANGOS.get();
        assertSame(t, BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("lotmmi:qilangos")));
        var q = t.create(server.overworld());
        assertEquals(List.of(40.0, 6.0), List.of((double) q.getMaxHealth(), q.getAttributeValue(Attributes.ATTACK_DAMAGE)));
        cfg(QILANGOS_SPAWN_RATE, 100.0);
        assertEquals(50, passes(0, 0, 50, 1));
        var r = (QilangosRenderer) RegisterRenderers.createRenderer(t);
        assertEquals("lotmmi:textures/entity/qilangos.png", r.getTextureLocation(q).toString());
    }

    private int passes(int rx, int rz, int n, long seed) {
        RandomSource r = RandomSource.create(seed); int c = 0;
        for (int i = 0; i < n; i++) if (SpawnPlacements.checkSpawnRules(ModEntities.QILANGOS.get(), server.overworld(), MobSpawnType.NATURAL, new BlockPos(rx * 512 + 7, 40, rz * 512 - 9), r)) c++;
        return c;
    }
    private Set<Integer> open(double rate, long seed) {
        cfg(QILANGOS_SPAWN_RATE, rate); Set<Integer> s = new HashSet<>();
        for (int i = 0; i < 64; i++) if (passes(i % 8 - 4, i / 8 - 4, 1000, seed + i) > 0) s.add(i);
        return s;
    }

    /** Spawn rule: never at 0, every region at 4 with chance 4/100, a quarter of regions at 1, fixed per world seed. */
    @Test void spawnRates() {
        assertEquals(Set.of(), open(0, 1));
        assertEquals(64, open(4, 1).size());
        int sum = 0; for (int i = 0; i < 64; i++) sum += passes(i % 8 - 4, i / 8 - 4, 1000, i);
        assertEquals(0.04, sum / 64000.0, 0.004);
        Set<Integer> one = open(1, 1);
        assertTrue(one.size() >= 8 && one.size() <= 26, "" + one.size());
        assertEquals(one, open(1, 99));
        server = new net.minecraft.server.MinecraftServer(5L);
        assertNotEquals(one, open(1, 1));
    }
}
