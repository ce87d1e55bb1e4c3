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
import net.minecraft.nbt.CompoundTag;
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
    static boolean hit(LivingEntity e) { return e.hasEffect(MobEffects.LEVITATION) || e.hasEffect(MobEffects.DARKNESS) || e.hasEffect(de.jakob.lotm.effect.ModEffects.MUTATED); }
    ServerLevel lv(String id) { return server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id))); }
    static ItemEntity drop(ServerLevel l, ItemStack s) { ItemEntity e = new ItemEntity(l, 0.5, 64, 0.5, s); l.addFreshEntity(e); return e; }
    static void rec(ItemStack s, Entity e, int seq) { StaffMemoryUtil.putWatch(s, new StaffMemoryUtil.EntityWatch(e.getUUID(), EntityType.getKey(e.getType()).toString(), e.saveWithoutId(new CompoundTag()), e.getName().getString(), "none", seq, 200)); e.discard(); }
    static Mob echo(ServerPlayer p) {
        for (int i = 0; i < 40; i++) {
            p.useItem(M);
            var e = p.serverLevel().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(20), m -> m.getPersistentData().getBoolean("lotmmi_echo"));
            if (!e.isEmpty()) return e.get(0);
        }
        return fail("no echo");
    }
    static void press() { KeyMapping.byName("key.lotmmi.introspect").press(); Minecraft.getInstance().tick(); }
    static List<String> texts() { var g = new GuiGraphics(); Minecraft.getInstance().screen.render(g, 0, 0, 0); return g.texts(); }
    static void click(String label, int i) {
        Minecraft.getInstance().screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).map(w -> (Button) w).toList().get(i).onPress();
    }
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

    @Test void curse() { // 5: a cursed player is an animal with a scaled health pool, sealed, until a golden apple
        ServerPlayer p = pl();
        wheel(h(p), "flash_ability");
        var pig = at(EntityType.PIG, server.overworld(), 2.5, 0.5);
        StaffCurseHandler.curse(p, 30);
        server.tick(1);
        String f = ShapeShiftingUtil.getShape(p);
        float m = Map.of("minecraft:frog", 10f, "minecraft:chicken", 4f, "minecraft:rabbit", 3f, "minecraft:sheep", 8f, "minecraft:pig", 10f, "minecraft:cat", 10f).get(f);
        assertEquals(List.of(m, m, f.matches(".*(frog|rabbit)")), List.of(p.getMaxHealth(), p.getHealth(), p.hasEffect(MobEffects.JUMP)));
        p.useItem(M);
        press();
        BlockPos b = new BlockPos(0, 63, 0);
        assertEquals(List.of(-1, false, false, false, false), List.of(pan(p), p.attackEntity(pig), p.breakBlock(b), p.leftClickBlock(b),
                LOTMCraft.abilityHandler.getById("flash_ability").useAbility(server.overworld(), p, false, false, false, false)));
        assertTrue(USED.isEmpty() && Minecraft.getInstance().screen == null);
        p.setItemInHand(O, new ItemStack(Items.GOLDEN_APPLE));
        p.setHealth(m / 2);
        p.useItem(O);
        assertTrue(p.isUsingItem());
        p.finishUsingItem(O);
        server.tick(1);
        assertEquals(List.of(20f, "", false, false), List.of(p.getMaxHealth(), ShapeShiftingUtil.getShape(p), p.hasEffect(MobEffects.JUMP), StaffCurseHandler.isCursed(p)));
        assertEquals(10f, p.getHealth(), 20 / m + .01f);
    }

    @Test void curseEnds() { // death, respawn and logout lift the curse and the form
        ServerPlayer a = pl(), b = pl();
        for (var p : List.of(a, b)) StaffCurseHandler.curse(p, 30);
        server.tick(1);
        a.kill();
        assertEquals("", ShapeShiftingUtil.getShape(a));
        server.respawn(a);
        server.leavePlayer(b);
        b = server.joinPlayer(b.getScoreboardName());
        for (var p : List.of(a, b)) assertEquals(List.of(false, 20f, ""), List.of(StaffCurseHandler.isCursed(p), p.getMaxHealth(), ShapeShiftingUtil.getShape(p)));
    }

    @Test void echoes() { // 6: an echo of a recorded creature spawns 12-16 blocks off, glowing, hunting; vanishes after 500 ticks or a hit
        ServerLevel l = server.overworld();
        ServerPlayer p = mis(32), q = mis(32);
        q.moveTo(200.5, 64, 0.5);
        var pig = at(EntityType.PIG, l, 0.5, 30);
        pig.setCustomName(Component.literal("Porky"));
        rec(h(p), pig, 9);
        rec(h(q), at(EntityType.ZOMBIE, l, 200.5, 30), 9);
        Mob e = echo(p);
        assertEquals("Porky", e.getName().getString());
        assertTrue(dxz(e, 0.5, 0.5) > 11.2 && dxz(e, 0.5, 0.5) < 16.8 && e.getY() == 64);
        assertTrue(l.getBlockState(e.blockPosition().below()).isSolid());
        assertTrue(e.hasEffect(MobEffects.GLOWING) && e.getTarget() == p);
        Mob z = echo(q);
        server.tick(300);
        assertTrue(z.isRemoved() && q.getHealth() < 20 && !e.isRemoved());
        server.tick(210);
        assertTrue(e.isRemoved());
    }

    @Test void echoGate() { // weaker records open up as Panic rises
        ServerPlayer p = pl();
        ItemStack s4 = st(), s2 = st();
        rec(s4, at(EntityType.PIG, server.overworld(), 5, 5), 4);
        rec(s2, at(EntityType.PIG, server.overworld(), 5, 5), 2);
        for (int a = -1; a <= 4; a++) {
            if (a >= 0) panic(p, a);
            assertEquals(List.of(a >= 3, a >= 4), List.of(StaffEchoHandler.hasCandidate(p, s4), StaffEchoHandler.hasCandidate(p, s2)));
        }
    }

    @Test void unsealed() { // 7: a dropped staff never despawns, stirs its surroundings and slips far away; a stowed one slips out
        LotmmiConfig.STAFF_SLIP_CHANCE_DROPPED.set(0.0);
        ServerLevel l = server.overworld();
        ServerPlayer p = server.joinPlayer("x" + n++);
        var pig = at(EntityType.PIG, l, 2.5, 0.5);
        ItemEntity it = drop(l, st()), apple = drop(l, new ItemStack(Items.GOLDEN_APPLE));
        boolean seen = false;
        for (int i = 0; i < 60; i++) { server.tick(100); seen |= hit(pig) || hit(p) || it.getDeltaMovement().y > 0; }
        assertTrue(seen && apple.isRemoved() && !it.isRemoved());
        LotmmiConfig.STAFF_SLIP_CHANCE_DROPPED.set(1.0);
        server.tick(1200);
        assertTrue(dxz(it, 0.5, 0.5) >= 299 && dxz(it, 0.5, 0.5) <= 1201 && it.getY() == 65);
        LotmmiConfig.STAFF_SLIP_CHANCE_STOWED.set(1.0);
        ServerPlayer s = server.joinPlayer("s" + n++);
        s.getInventory().setItem(5, st());
        server.tick(1200 - (int) (l.getGameTime() % 1200));
        assertTrue(s.getInventory().getItem(5).isEmpty() && last(s).contains("slips away"));
        var gone = l.getEntitiesOfClass(ItemEntity.class, null, e -> e.getItem().is(ModItems.STAFF_OF_THE_STARS.get()) && e != it);
        assertTrue(dxz(gone.get(0), 0.5, 0.5) >= 299 && dxz(gone.get(0), 0.5, 0.5) <= 1201);
    }

    @Test void calm() { // no ambient anomalies when the config forbids them; in the castle or under a ceiling the staff stays
        LotmmiConfig.STAFF_AMBIENT_ANOMALIES.set(false);
        ServerLevel l = server.overworld(), ca = lv("lotmcraft:sefirah_castle"), ne = server.getLevel(Level.NETHER);
        var pig = at(EntityType.PIG, l, 2.5, 0.5);
        ItemEntity it = drop(l, st());
        for (int i = 0; i < 12; i++) { server.tick(100); assertFalse(hit(pig) || it.getDeltaMovement().y > 0); }
        LotmmiConfig.STAFF_AMBIENT_ANOMALIES.set(true);
        LotmmiConfig.STAFF_SLIP_CHANCE_DROPPED.set(1.0);
        LotmmiConfig.STAFF_SLIP_CHANCE_STOWED.set(1.0);
        var cpig = at(EntityType.PIG, ca, 2.5, 0.5);
        ItemEntity c = drop(ca, st()), nt = drop(ne, st());
        ServerPlayer s = mis(63);
        s.teleportTo(ca, 0.5, 64, 0.5, 0, 0);
        s.getInventory().setItem(5, st());
        s.useItem(M);
        assertEquals(List.of(SLIP, 20f), List.of(last(s), s.getHealth()));
        for (int i = 0; i < 12; i++) { server.tick(100); assertFalse(hit(cpig) || c.getDeltaMovement().y > 0); }
        assertEquals(List.of(0.5, 0.5, 0.5, 0.5), List.of(c.getX(), c.getZ(), nt.getX(), nt.getZ()));
        assertFalse(s.getInventory().getItem(5).isEmpty());
    }

    @Test void introspect() { // 8: the Introspect key opens the staff's screen; its buttons edit the wheel and the screen refreshes
        Minecraft mc = Minecraft.getInstance();
        mc.player = server.joinPlayer("x" + n++);
        press();
        assertNull(mc.screen);
        ServerPlayer p = pl();
        ItemStack s = h(p);
        p.setItemInHand(M, ItemStack.EMPTY);
        p.setItemInHand(O, s);
        for (String id : List.of("flash_ability", "divination_ability", "fireball_ability")) StaffMemoryUtil.witnessAbility(s, id);
        press();
        assertInstanceOf(StaffIntrospectScreen.class, mc.screen);
        assertTrue(texts().containsAll(List.of("Flash", "Divination", "Fireball", "The wheel is empty", "Slot 1: empty")));
        click("Add", 0);
        click("Add", 0);
        assertEquals(List.of("flash_ability", "divination_ability"), wh(s));
        click("Up", 0);
        click("Down", 0);
        assertEquals(List.of("divination_ability", "flash_ability"), wh(s));
        click("Remove", 0);
        assertEquals(List.of("divination_ability"), wh(s));
        assertTrue(texts().contains("1. Divination"));
    }

    @Test void teleport() { // 9: save, go (across dimensions), clear; Adrift to the Spirit World or the Cosmos
        ServerPlayer p = pl();
        ServerLevel ow = server.overworld(), sw = lv("lotmcraft:spirit_world"), ds = lv("lotmcraft:deep_space");
        p.moveTo(10.5, 64, -4.5);
        press();
        click("Go", 1);
        assertEquals("Slot 2 is empty.", last(p));
        click("Save", 0);
        assertTrue(texts().contains("Slot 1: Overworld 10, 64, -5"));
        p.teleportTo(server.getLevel(Level.NETHER), 3.5, 70, 3.5, 0, 0);
        click("Go", 0);
        assertEquals(List.of(ow, 10.5, 64.0, -4.5), List.of(p.level(), p.getX(), p.getY(), p.getZ()));
        click("Clear", 0);
        assertTrue(texts().contains("Slot 1: empty"));
        p.moveTo(80.5, 64, 16.5);
        click("Spirit World", 0);
        assertEquals(List.of(sw, 10.5, 64.0, 2.5), List.of(p.level(), p.getX(), p.getY(), p.getZ()));
        assertFalse(sw.getBlockState(p.blockPosition().below()).isAir());
        click("Cosmos", 0);
        assertEquals(sw, p.level());
        p.teleportTo(ow, 7.5, 64, 7.5, 0, 0);
        click("Cosmos", 0);
        assertEquals(List.of(ds, 100.0, "minecraft:overworld", 7.5), List.of(p.level(), p.getY(), p.getPersistentData().getString("ReturnLevel"), p.getPersistentData().getDouble("ReturnX")));
        for (int i = 0; i < 9; i++) assertTrue(ds.getBlockState(p.blockPosition().offset(i % 3 - 1, -1, i / 3 - 1)).is(Blocks.END_STONE));
        server.respawn(p);
        assertFalse(StaffAdriftHandler.isAdrift(p));
    }
}
