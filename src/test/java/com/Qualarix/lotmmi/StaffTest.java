package com.Qualarix.lotmmi;

import static org.junit.jupiter.api.Assertions.*;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.effect.ModEffects;
import com.Qualarix.lotmmi.events.*;
import com.Qualarix.lotmmi.gui.StaffIntrospectScreen;
import com.Qualarix.lotmmi.item.ModItems;
import com.Qualarix.lotmmi.item.custom.*;
import de.jakob.lotm.LOTMCraft;
import de.jakob.lotm.beyonders.abilities.core.AbilityUsedEvent;
import de.jakob.lotm.util.BeyonderData;
import de.jakob.lotm.util.shapeShifting.ShapeShiftingUtil;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.*;
import org.junit.jupiter.api.*;

class StaffTest extends ModTestBase {
    static final List<AbilityUsedEvent> USED = new ArrayList<>();
    static { NeoForge.EVENT_BUS.addListener(AbilityUsedEvent.class, USED::add); }
    static final ModConfigSpec.ConfigValue<?>[] C = {LotmmiConfig.STAFF_ANOMALY_POWER, LotmmiConfig.STAFF_ANOMALY_MIND,
            LotmmiConfig.STAFF_ANOMALY_BODY, LotmmiConfig.STAFF_ANOMALY_SPACE, LotmmiConfig.STAFF_ANOMALY_FORTUNE,
            LotmmiConfig.STAFF_ANOMALY_ECHO, LotmmiConfig.STAFF_AMBIENT_ANOMALIES, LotmmiConfig.STAFF_SLIP_CHANCE_DROPPED,
            LotmmiConfig.STAFF_SLIP_CHANCE_STOWED};
    static final InteractionHand M = InteractionHand.MAIN_HAND, O = InteractionHand.OFF_HAND;
    static final String SLIP = "The power slips away from you.";
    static int n;

    @BeforeEach void clear() { USED.clear(); }
    @AfterEach void reset() { for (var c : C) c.set(null); }

    @SuppressWarnings("unchecked") void cats(int m) { for (int i = 0; i < 6; i++) ((ModConfigSpec.BooleanValue) C[i]).set((m >> i & 1) == 1); }
    ItemStack st() { return new ItemStack(ModItems.STAFF_OF_THE_STARS.get()); }
    ServerPlayer pl() { return holding("p" + n++, ModItems.STAFF_OF_THE_STARS.get()); }
    static ItemStack h(ServerPlayer p) { return p.getMainHandItem(); }
    static void panic(ServerPlayer p, int a) { p.addEffect(new MobEffectInstance(ModEffects.PANIC, 1200, a)); }
    static int pan(ServerPlayer p) { return PanicUtil.getAmplifier(p); }
    static List<String> lib(ItemStack s) { return StaffMemoryUtil.getLibrary(s); }
    static List<String> wh(ItemStack s) { return StaffMemoryUtil.getWheel(s); }
    static void wheel(ItemStack s, String... ids) { for (String id : ids) { StaffMemoryUtil.witnessAbility(s, id); StaffMemoryUtil.addToWheel(s, id); } }
    static <T extends Entity> T at(EntityType<T> t, ServerLevel l, double x, double z) { T e = t.create(l); e.moveTo(x, 64, z); l.addFreshEntity(e); return e; }
    static double dxz(Entity e, double x, double z) { return Math.hypot(e.getX() - x, e.getZ() - z); }
    static String last(ServerPlayer p) { var m = p.getMessages(); return m.isEmpty() ? "" : m.get(m.size() - 1); }
    ServerPlayer mis(int c) { cats(c); ServerPlayer p = pl(); wheel(h(p), "flash_ability"); panic(p, 18); return p; }
    ServerPlayer until(int c, Predicate<ServerPlayer> t) {
        for (int i = 0; i < 60; i++) { ServerPlayer p = mis(c); p.useItem(M); if (t.test(p)) return p; }
        return fail("never drawn");
    }

    @Test void witness() { // 1: abilities used within 24 blocks of a staff holder (either hand) enter its library once
        ServerPlayer a = pl(), b = server.joinPlayer("b" + n++), c = pl(), d = server.joinPlayer("d" + n++);
        b.setItemInHand(O, st());
        b.moveTo(24.5, 64, 0.5);
        c.moveTo(0.5, 64, 25);
        for (int i = 0; i < 2; i++) LOTMCraft.abilityHandler.getById("fireball_ability").useAbility(server.overworld(), d, false, false, false, false);
        assertEquals(List.of("fireball_ability"), lib(h(a)));
        assertEquals(List.of("fireball_ability"), lib(b.getOffhandItem()));
        assertEquals(List.of(), lib(h(c)));
    }

    @Test void stare() { // 2: a 10 s stare records a likeness once; longer deepens, never shortens; 30 at most
        cats(0);
        ServerPlayer p = pl();
        ServerLevel l = server.overworld();
        var pig = at(EntityType.PIG, l, 0.5, 8.5);
        pig.setCustomName(Component.literal("Porky"));
        BeyonderData.setBeyonder(pig, "door", 7);
        at(EntityType.PIG, l, 8.5, 0.5);
        server.tick(200);
        var e = StaffMemoryUtil.getEntityWatches(h(p)).get(0);
        assertEquals(List.of(pig.getUUID(), "minecraft:pig", "Porky", "door", 7, 200L),
                List.of(e.sourceUUID(), e.entityType(), e.displayName(), e.pathway(), e.sequence(), e.watchedTicks()));
        assertEquals("Porky", e.entityNbt().getString("CustomName"));
        server.tick(200);
        p.setYRot(180);
        server.tick(20);
        p.setYRot(0);
        server.tick(200);
        var w = StaffMemoryUtil.getEntityWatches(h(p));
        assertEquals(1, w.size());
        assertEquals(400L, w.get(0).watchedTicks());
        for (int i = 1; i < 30; i++) StaffMemoryUtil.putWatch(h(p), new StaffMemoryUtil.EntityWatch(UUID.randomUUID(), "minecraft:pig", e.entityNbt(), "x", "none", 9, 200));
        pig.discard();
        at(EntityType.PIG, l, 0.5, 8.5);
        server.tick(220);
        assertEquals(30, StaffMemoryUtil.getEntityWatches(h(p)).size());
        assertEquals(1, p.getMessages().stream().filter(s -> s.contains("records the likeness")).count());
    }

    @Test void use() { // 3: empty wheel refuses; else casts the first entry or misfires, Panic rising to 4
        ServerPlayer a = pl();
        assertEquals(net.minecraft.world.InteractionResult.FAIL, a.useItem(M));
        assertEquals("The staff's wheel is empty.", last(a));
        assertEquals(-1, pan(a));
        cats(0);
        ServerPlayer p = pl();
        wheel(h(p), "flash_ability", "divination_ability");
        p.useItem(M);
        assertEquals(0, pan(p));
        for (int i = 1; i < 60; i++) p.useItem(M);
        long casts = USED.stream().filter(u -> u.getEntity() == p && u.getAbility().getId().equals("flash_ability")).count();
        long miss = p.getMessages().stream().filter(SLIP::equals).count();
        assertEquals(60, casts + miss);
        assertEquals(casts, USED.size());
        assertTrue(casts > 0 && miss > 0);
        assertEquals(4, pan(p));
    }

    @Test void anomalies() { // 4: misfire and intrusive anomalies, drawn by category and Panic tier
        ServerPlayer f = mis(0);
        f.useItem(M);
        assertEquals(SLIP, last(f));
        assertTrue(USED.isEmpty());
        assertEquals(12f, until(1, p -> p.getHealth() < 20).getHealth());
        ServerPlayer s = until(4, p -> p.getAttributeValue(Attributes.SCALE) == 0.5);
        until(4, p -> p.getAttributeValue(Attributes.SCALE) == 1.5);
        cats(0);
        server.tick(599);
        assertEquals(0.5, s.getAttributeValue(Attributes.SCALE));
        server.tick(1);
        assertEquals(1.0, s.getAttributeValue(Attributes.SCALE));
        ServerLevel l = server.overworld();
        ServerPlayer d = until(8, p -> last(p).startsWith("You are pulled"));
        assertTrue(dxz(d, 0.5, 0.5) >= 8 && dxz(d, 0.5, 0.5) <= 24);
        var pig = at(EntityType.PIG, l, 5.5, 0.5);
        ServerPlayer w = until(8, p -> last(p).contains("change places"));
        assertEquals(List.of(5.5, 0.5, 0.5, 0.5), List.of(w.getX(), w.getZ(), pig.getX(), pig.getZ()));
        ServerPlayer u = until(16, p -> p.hasEffect(MobEffects.UNLUCK));
        u.useItem(M);
        assertEquals(SLIP, last(u));
        assertEquals(18f, until(16, p -> p.getHealth() < 20).getHealth());
        until(16, p -> last(p).equals("Calamity strikes!"));
        assertTrue(l.isRaining());
        cats(0);
        List<ServerPlayer> ps = new ArrayList<>();
        for (int i = 0; i < 20; i++) { ServerPlayer p = pl(); panic(p, 255); ps.add(p); }
        server.tick(20 - (int) (l.getGameTime() % 20));
        long calm = ps.stream().filter(p -> pan(p) == -1 && last(p).equals("You feel calm.")).count();
        long vigor = ps.stream().filter(p -> p.hasEffect(MobEffects.REGENERATION) && p.hasEffect(MobEffects.ABSORPTION) && p.hasEffect(MobEffects.MOVEMENT_SPEED)).count();
        assertEquals(20, calm + vigor);
        assertTrue(calm > 0 && vigor > 0);
    }
}
