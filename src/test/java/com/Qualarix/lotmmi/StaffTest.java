/*
 * Drives the Staff of the Stars through the test server and client: ability witnessing, likeness
 * records, casting from the wheel with misfires and Panic, category-based anomalies, the animal
 * curse, echoes, dropped and stowed behaviour, and the Introspect screen with its teleports.
 * Helpers make staff holders, set the six anomaly toggles from a bit mask and retry random
 * outcomes with fresh players. USED gathers every AbilityUsedEvent and is emptied before each
 * test, n keeps player names distinct, and every config value in C is set to null after each test.
 */
package com.Qualarix.lotmmi;

import static com.Qualarix.lotmmi.config.LotmmiConfig.*;
import static com.Qualarix.lotmmi.events.StaffCurseHandler.*;
import static com.Qualarix.lotmmi.item.custom.StaffMemoryUtil.*;
import static de.jakob.lotm.util.shapeShifting.ShapeShiftingUtil.*;
import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;
import com.Qualarix.lotmmi.events.*;
import com.Qualarix.lotmmi.item.ModItems;
import com.Qualarix.lotmmi.item.custom.*;
import de.jakob.lotm.beyonders.abilities.core.AbilityUsedEvent;
import de.jakob.lotm.util.BeyonderData;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.*;
import org.junit.jupiter.api.*;

class StaffTest extends ModTestBase {
	/**
	 * The static block registers USED::add once per class load, so clear() must empty it before
	 * each test for counts such as casts == USED.size() to cover only that test.
	 */
	static final List<AbilityUsedEvent> USED = new ArrayList<>();
	static { NeoForge.EVENT_BUS.addListener(AbilityUsedEvent.class, USED::add); }
	static final ModConfigSpec.ConfigValue[] C = {STAFF_ANOMALY_POWER, STAFF_ANOMALY_MIND, STAFF_ANOMALY_BODY, STAFF_ANOMALY_SPACE, STAFF_ANOMALY_FORTUNE, STAFF_ANOMALY_ECHO,
			STAFF_AMBIENT_ANOMALIES, STAFF_SLIP_CHANCE_DROPPED, STAFF_SLIP_CHANCE_STOWED};
	static final InteractionHand M = InteractionHand.MAIN_HAND, O = InteractionHand.OFF_HAND;
	/**
	 * SLIP is compared with equals, so a misfire must leave exactly this text as the player's last
	 * message.
	 */
	static final String SLIP = "The power slips away from you.", FL = "flash_ability", DV = "divination_ability", FB = "fireball_ability";
	static final EntityType<Pig> PIG = EntityType.PIG;
	static final Minecraft MC = Minecraft.getInstance();
	static int n;
	ServerLevel ow;
	@BeforeEach void clear() { USED.clear(); ow = server.overworld(); }
	@AfterEach void reset() { for (var c : C) c.set(null); }
	/**
	 * Bit i of m switches C[i]: cats(4), binary 100, turns on only the third category (body),
	 * cats(32) only echo, cats(63) all six and cats(0) none.
	 */
	@SuppressWarnings("unchecked") void cats(int m) { for (int i = 0; i < 6; i++) C[i].set((m >> i & 1) == 1); }
	ItemStack st() { return new ItemStack(ModItems.STAFF_OF_THE_STARS.get()); }
	ServerPlayer pl() { return holding("p" + n++, ModItems.STAFF_OF_THE_STARS.get()); }
	void t(int k) { server.tick(k); }
	ServerPlayer join() { return server.joinPlayer("j" + n++); }
	ItemStack h(ServerPlayer p) { return p.getMainHandItem(); }
	/**
	 * Panic lasts 1200 ticks at amplifier a; pan() reads it back, and the tests treat -1 as no
	 * Panic at all.
	 */
	void panic(ServerPlayer p, int a) { p.addEffect(new MobEffectInstance(com.Qualarix.lotmmi.effect.ModEffects.PANIC, 1200, a)); }
	int pan(ServerPlayer p) { return PanicUtil.getAmplifier(p); }
	void wheel(ItemStack s, String... ids) { for (var id : ids) { witnessAbility(s, id); addToWheel(s, id); } }
	<T extends Entity> T at(EntityType<T> t, ServerLevel l, double x, double z) { T e = t.create(l); e.moveTo(x, 64, z); l.addFreshEntity(e); return e; }
	Pig pig(ServerLevel l) { return at(PIG, l, 2.5, 0.5); }
	double d(Entity e) { return Math.hypot(e.getX() - 0.5, e.getZ() - 0.5); }
	boolean far(Entity e) { return d(e) >= 299 && d(e) <= 1201; }
	String last(ServerPlayer p) { var m = p.getMessages(); return m.isEmpty() ? "" : m.get(m.size() - 1); }
	boolean hit(LivingEntity e) { return e.hasEffect(LEVITATION) || e.hasEffect(DARKNESS) || e.hasEffect(de.jakob.lotm.effect.ModEffects.MUTATED); }
	ServerLevel lv(String id) { return server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("lotmcraft:" + id))); }
	ItemEntity drop(ServerLevel l, ItemStack s) { var e = new ItemEntity(l, 0.5, 64, 0.5, s); l.addFreshEntity(e); return e; }
	/**
	 * Writes a ready-made record of e with pathway "none", number q and 200 watched ticks, then
	 * discards e, so echo tests need no stare and no live source.
	 */
	void rec(ItemStack s, Entity e, int q) { putWatch(s, new EntityWatch(e.getUUID(), "" + EntityType.getKey(e.getType()), e.saveWithoutId(new CompoundTag()), e.getName().getString(), "none", q, 200)); e.discard(); }
	Mob echo(ServerPlayer p) {
		// A use only sometimes yields an echo, so up to 40 uses are tried, each followed by a scan
		// within 20 blocks for a mob tagged lotmmi_echo.
		for (int i = 0; i < 40; i++) { p.useItem(M); for (var e : p.serverLevel().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(20), m -> m.getPersistentData().getBoolean("lotmmi_echo"))) return e; }
		return fail();
	}
	/**
	 * With all four flags false, no spirituality is spent and no pathway check is made, so the
	 * result is false only when a listener cancels the AbilityUseEvent, which cursed() relies on.
	 */
	boolean cast(String id, ServerPlayer p) { return de.jakob.lotm.LOTMCraft.abilityHandler.getById(id).useAbility(ow, p, false, false, false, false); }
	void press() { KeyMapping.byName("key.lotmmi.introspect").press(); MC.tick(); }
	List<String> texts() { var g = new GuiGraphics(); MC.screen.render(g, 0, 0, 0); return g.texts(); }
	/**
	 * i counts matching labels in children() order: click("Go", 1) acts on slot 2, as teleport()
	 * shows.
	 */
	void click(String s, int i) { MC.screen.children().stream().filter(w -> w.getMessage().getString().equals(s)).map(w -> (Button) w).toList().get(i).onPress(); }
	/**
	 * With all categories off, anomalies() shows one use at Panic 18 casting nothing and sending
	 * SLIP.
	 */
	ServerPlayer mis(int c) { cats(c); var p = pl(); wheel(h(p), FL); panic(p, 18); return p; }
	ServerPlayer until(int c, Predicate<ServerPlayer> t) {
		// A new player per try brings back full health and normal scale; 300 tries make a rare
		// random outcome likely to turn up before fail().
		for (int i = 0; i < 300; i++) { var p = mis(c); p.useItem(M); if (t.test(p)) return p; }
		return fail();
	}
	@Test void witness() { // 1: abilities used within 24 blocks of a staff (either hand) enter its library once
		// b is 24 blocks along x from 0.5 and c is 24.5 blocks along z, so only c is out of range;
		// two Fireball casts still give one library entry.
		var a = pl(); var b = join(); var c = pl(); b.setItemInHand(O, st()); b.moveTo(24.5, 64, 0.5); c.moveTo(0.5, 64, 25);
		for (int i = 0; i < 2; i++) cast(FB, join());
		assertEquals(List.of(List.of(FB), List.of(FB), List.of()), List.of(getLibrary(h(a)), getLibrary(b.getOffhandItem()), getLibrary(h(c))));
	}
	@Test void stare() { // 2: a 10 s stare records a likeness once; longer deepens, never shortens; 30 at most
		cats(0); var p = pl(); var pig = at(PIG, ow, 0.5, 8.5); pig.setCustomName(Component.literal("Porky")); BeyonderData.setBeyonder(pig, "door", 7);
		// 200 ticks are the 10 s stare; the named door-7 pig at z 8.5 is the one recorded, and its
		// custom name is kept in the saved NBT.
		pig(ow); t(200); var e = getEntityWatches(h(p)).get(0);
		assertEquals(List.of(pig.getUUID(), "minecraft:pig", "Porky", "door", 7, 200L, "Porky"),
				List.of(e.sourceUUID(), e.entityType(), e.displayName(), e.pathway(), e.sequence(), e.watchedTicks(), e.entityNbt().getString("CustomName")));
		// A 400-tick stare, then 20 ticks facing away, then 200 ticks more: the record stays at
		// 400, since a shorter stare never replaces a longer one.
		t(200); p.setYRot(180); t(20); p.setYRot(0); t(200); var w = getEntityWatches(h(p));
		assertEquals(List.of(1, 400L), List.of(w.size(), w.get(0).watchedTicks()));
		for (int i = 1; i < 30; i++) rec(h(p), at(PIG, ow, 9, 9), 9);
		// 29 made-up records plus the first reach the cap of 30; the new pig has a new UUID, yet
		// 220 ticks of staring add nothing, and the message is still sent only once.
		pig.discard(); at(PIG, ow, 0.5, 8.5); t(220);
		assertEquals(30, getEntityWatches(h(p)).size());
		assertEquals(1, p.getMessages().stream().filter(s -> s.contains("records the likeness")).count());
	}
	@Test void use() { // 3: empty wheel refuses; else casts the first entry or misfires, Panic rising to 4
		var a = pl();
		assertEquals(List.of(InteractionResult.FAIL, "The staff's wheel is empty.", -1), List.of(a.useItem(M), last(a), pan(a)));
		cats(0); var p = pl(); wheel(h(p), FL, DV); p.useItem(M);
		assertEquals(0, pan(p));
		for (int i = 1; i < 60; i++) p.useItem(M);
		long casts = USED.stream().filter(u -> u.getEntity() == p && u.getAbility().getId().equals(FL)).count(), miss = p.getMessages().stream().filter(SLIP::equals).count();
		// Each of the 60 uses either casts Flash or sends SLIP; USED holds only those Flash casts,
		// so Divination, second on the wheel, never fires; Panic ends at amplifier 4.
		assertEquals(List.of(60L, casts, 4), List.of(casts + miss, (long) USED.size(), pan(p)));
		assertTrue(casts > 0 && miss > 0);
	}
	@Test void anomalies() { // 4: misfire and intrusive anomalies, drawn by category and Panic tier
		var f = mis(0); f.useItem(M);
		assertTrue(last(f).equals(SLIP) && USED.isEmpty());
		assertEquals(12f, until(1, p -> p.getHealth() < 20).getHealth());
		// Mask 4 (body) can shrink the player to 0.5 or grow them to 1.5; s is still 0.5 after 599
		// ticks and back to 1.0 at 600.
		var s = until(4, p -> p.getScale() == 0.5); until(4, p -> p.getScale() == 1.5); cats(0); t(599);
		assertEquals(0.5, s.getScale());
		t(1);
		assertEquals(1.0, s.getScale());
		var dp = until(8, p -> last(p).startsWith("You are pulled"));
		assertTrue(d(dp) >= 8 && d(dp) <= 24);
		var pig = pig(ow); var w = until(8, p -> last(p).contains("change places"));
		assertEquals(List.of(2.5, 0.5, 0.5, 0.5), List.of(w.getX(), w.getZ(), pig.getX(), pig.getZ()));
		// Mask 16 (fortune): after Unluck the next use ends in SLIP; another outcome costs 2
		// health, and a calamity brings rain.
		var u = until(16, p -> p.hasEffect(UNLUCK)); u.useItem(M);
		assertEquals(SLIP, last(u));
		assertEquals(18f, until(16, p -> p.getHealth() < 20).getHealth());
		until(16, p -> last(p).equals("Calamity strikes!"));
		assertTrue(ow.isRaining());
		cats(0);
		List<ServerPlayer> ps = new ArrayList<>();
		for (int i = 0; i < 20; i++) { var p = pl(); panic(p, 255); ps.add(p); }
		// Lands one tick past a multiple of 20: at game time 35, (20 - 15) % 20 + 1 = 6 ticks
		// reach 41; at 40, (20 - 0) % 20 + 1 = 1 tick also reaches 41.
		t((int) (20 - ow.getGameTime() % 20) % 20 + 1);
		long calm = ps.stream().filter(p -> pan(p) == -1 && last(p).equals("You feel calm.")).count(),
				vigor = ps.stream().filter(p -> p.hasEffect(REGENERATION) && p.hasEffect(ABSORPTION) && p.hasEffect(MOVEMENT_SPEED)).count();
		assertTrue(calm + vigor == 20 && calm > 0 && vigor > 0);
	}
	@Test void cursed() { // 5: cursed: an animal with a scaled health pool, sealed, until a golden apple
		var p = pl(); var pig = pig(ow); wheel(h(p), FL); curse(p, 30); t(1); var f = getShape(p);
		// substring(10) drops a 10-character prefix such as "minecraft:", so "minecraft:frog"
		// looks up 10.
		float m = Map.of("frog", 10f, "chicken", 4f, "rabbit", 3f, "sheep", 8f, "pig", 10f, "cat", 10f).get(f.substring(10));
		assertEquals(List.of(m, m, f.matches(".*(frog|rabbit)")), List.of(p.getMaxHealth(), p.getHealth(), p.hasEffect(JUMP)));
		p.useItem(M); press(); var b = new BlockPos(0, 63, 0);
		// While cursed, a staff use adds no Panic; attacking, breaking or left-clicking a block
		// and casting are all refused, and the key opens no screen.
		assertEquals(List.of(-1, false, false, false, false), List.of(pan(p), p.attackEntity(pig), p.breakBlock(b), p.leftClickBlock(b),
				cast(FL, p)));
		assertTrue(USED.isEmpty() && MC.screen == null);
		p.setItemInHand(O, new ItemStack(Items.GOLDEN_APPLE)); p.setHealth(m / 2); p.useItem(O);
		assertTrue(p.isUsingItem());
		p.finishUsingItem(O); t(1);
		assertEquals(List.of(20f, "", false, false), List.of(p.getMaxHealth(), getShape(p), p.hasEffect(JUMP), isCursed(p)));
		// Health is rescaled from the animal pool: a chicken at 2 of 4 returns at 10 of 20; the
		// tolerance is one animal point, which is 20 / m.
		assertEquals(10f, p.getHealth(), 20 / m + .01f);
	}
	@Test void curseEnds() { // death, respawn and logout lift the curse and the form
		var a = pl(); var b = pl(); curse(a, 30); curse(b, 30); t(1); a.kill();
		assertEquals("", getShape(a));
		server.respawn(a); server.leavePlayer(b);
		for (var p : List.of(a, b)) assertEquals(List.of(false, 20f, ""), List.of(isCursed(p), p.getMaxHealth(), getShape(p)));
	}
	@Test void echoes() { // 6: an echo spawns 12-16 blocks off, glowing, hunting; gone after 500 ticks or a hit
		var p = mis(32); var q = mis(32); var pig = at(PIG, ow, 0.5, 30); q.moveTo(200.5, 64, 0.5); pig.setCustomName(Component.literal("Porky"));
		rec(h(p), pig, 9); rec(h(q), at(EntityType.ZOMBIE, ow, 200.5, 30), 9); var e = echo(p);
		assertTrue(e.getName().getString().equals("Porky") && d(e) > 11.2 && d(e) < 16.8 && e.getY() == 64);
		assertTrue(ow.getBlockState(e.blockPosition().below()).isSolid() && e.hasEffect(GLOWING) && e.getTarget() == p);
		var z = echo(q); t(300);
		// After 300 ticks the zombie echo has hurt q and is gone, while the Porky echo remains
		// until its 500-tick end, checked at 510.
		assertTrue(z.isRemoved() && q.getHealth() < 20 && !e.isRemoved());
		t(210);
		assertTrue(e.isRemoved());
		// The 500-tick lifetime still ends the echo after it is back in the level, 510 ticks
		// later.
		assertTrue(StaffEchoHandler.spawn(ow, p, h(p))); var u = echo(p); ow.removeEntity(u); t(10); ow.addFreshEntity(u); t(510); // its chunk unloads, then loads again
		assertNull(ow.getEntity(u.getUUID()));
	}
	@Test void echoGate() { // weaker records open up as Panic rises
		var p = pl(); var s3 = st(); var s2 = st(); rec(s3, at(PIG, ow, 5, 5), 3); rec(s2, at(PIG, ow, 5, 5), 2);
		// a goes from -1 (no Panic) to 4: the number-3 record qualifies at amplifiers 3 and 4, the
		// number-2 record only at 4.
		for (int a = -1; a < 5; a++) { if (a >= 0) panic(p, a); assertEquals(List.of(a > 2, a > 3), List.of(StaffEchoHandler.hasCandidate(p, s3), StaffEchoHandler.hasCandidate(p, s2))); }
	}
	@Test void unsealed() { // 7: dropped it never despawns, stirs things and slips far away; stowed it slips out
		// With slipping off, 60 × 100 = 6000 ticks reach the age at which vanilla item entities
		// despawn: the apple goes and the staff stays.
		STAFF_SLIP_CHANCE_DROPPED.set(0.0);
		var p = join(); var pig = pig(ow); var it = drop(ow, st()); var apple = drop(ow, new ItemStack(Items.GOLDEN_APPLE)); boolean seen = false;
		for (int i = 0; i < 60; i++) { t(100); seen |= hit(pig) || hit(p) || it.getDeltaMovement().y > 0; }
		assertTrue(seen && apple.isRemoved() && !it.isRemoved());
		STAFF_SLIP_CHANCE_DROPPED.set(1.0); t(1200);
		// At chance 1, within 1200 ticks the dropped staff lands 299 to 1201 blocks away, at y 65.
		assertTrue(far(it) && it.getY() == 65);
		// Runs to the next multiple of 1200 game ticks: from 7300 it runs 1100 ticks to reach
		// 8400; at an exact multiple it runs a full 1200.
		STAFF_SLIP_CHANCE_STOWED.set(1.0); var s = join(); s.getInventory().setItem(5, st()); t(1200 - (int) (ow.getGameTime() % 1200));
		assertTrue(s.getInventory().getItem(5).isEmpty() && last(s).contains("slips away"));
		assertTrue(far(ow.getEntitiesOfClass(ItemEntity.class, null, e -> e.getItem().getItem() instanceof StaffOfStarsItem && e != it).get(0)));
	}
	@Test void calm() { // config off: no ambient anomalies; in the castle or under a ceiling it stays
		STAFF_AMBIENT_ANOMALIES.set(false); var ca = lv("sefirah_castle"); var pig = pig(ow); var it = drop(ow, st());
		for (int i = 0; i < 30; i++) { t(100); assertFalse(hit(pig) || it.getDeltaMovement().y > 0); }
		STAFF_SLIP_CHANCE_DROPPED.set(1.0); STAFF_SLIP_CHANCE_STOWED.set(1.0);
		var cpig = pig(ca); var c = drop(ca, st()); var nt = drop(server.getLevel(Level.NETHER), st()); var s = mis(63);
		s.teleportTo(ca, 0.5, 64, 0.5, 0, 0); s.getInventory().setItem(5, st()); s.useItem(M);
		assertEquals(List.of(SLIP, 20f), List.of(last(s), s.getHealth()));
		for (int i = 0; i < 12; i++) { t(100); assertFalse(hit(cpig) || c.getDeltaMovement().y > 0); }
		assertTrue(d(c) == 0 && d(nt) == 0 && !s.getInventory().getItem(5).isEmpty());
	}
	@Test void introspect() { // 8: the Introspect key opens the screen; its buttons edit the wheel, the screen refreshes
		MC.player = join(); press();
		assertNull(MC.screen);
		var p = pl(); var s = h(p); p.setItemInHand(M, ItemStack.EMPTY); p.setItemInHand(O, s);
		for (var id : List.of(FL, DV, FB)) witnessAbility(s, id);
		press();
		assertTrue(texts().containsAll(List.of("Flash", "Divination", "Fireball", "The wheel is empty", "Slot 1: empty")));
		// Both presses hit Add index 0 yet add Flash and then Divination, so the Add buttons
		// change once the screen refreshes.
		click("Add", 0); click("Add", 0);
		assertEquals(List.of(FL, DV), getWheel(s));
		click("Up", 0); click("Down", 0);
		assertEquals(List.of(DV, FL), getWheel(s));
		click("Remove", 0);
		assertEquals(List.of(DV), getWheel(s));
		assertTrue(texts().contains("1. Divination"));
	}
	@Test void teleport() { // 9: save, go (across dimensions), clear; Adrift to the Spirit World or the Cosmos
		var p = pl(); var sw = lv("spirit_world"); var ds = lv("deep_space"); p.moveTo(10.5, 64, -4.5); press(); click("Go", 1);
		assertEquals("Slot 2 is empty.", last(p));
		click("Save", 0);
		// The saved z of -4.5 shows as block -5.
		assertTrue(texts().contains("Slot 1: Overworld 10, 64, -5"));
		p.teleportTo(server.getLevel(Level.NETHER), 3.5, 70, 3.5, 0, 0); click("Go", 0);
		assertEquals(List.of(ow, 10.5, 64.0, -4.5), List.of(p.level(), p.getX(), p.getY(), p.getZ()));
		click("Clear", 0);
		assertTrue(texts().contains("Slot 1: empty"));
		p.moveTo(80.5, 64, 16.5); click("Spirit World", 0);
		// 80.5 / 8 and 16.5 / 8 give 10.06 and 2.06, so the player lands at the block centres 10.5
		// and 2.5, on a non-air block.
		assertEquals(List.of(sw, 10.5, 64.0, 2.5, false), List.of(p.level(), p.getX(), p.getY(), p.getZ(), sw.getBlockState(p.blockPosition().below()).isAir()));
		click("Cosmos", 0);
		assertEquals(sw, p.level());
		p.teleportTo(ow, 7.5, 64, 7.5, 0, 0); click("Cosmos", 0); var t = p.getPersistentData();
		assertEquals(List.of(ds, 100.0, "minecraft:overworld", 7.5), List.of(p.level(), p.getY(), t.getString("ReturnLevel"), t.getDouble("ReturnX")));
		// i % 3 - 1 and i / 3 - 1 span -1 to 1 on x and z, so all nine blocks beneath the player
		// are checked.
		for (int i = 0; i < 9; i++) assertTrue(ds.getBlockState(p.blockPosition().offset(i % 3 - 1, -1, i / 3 - 1)).is(Blocks.END_STONE));
		server.respawn(p);
		assertFalse(StaffAdriftHandler.isAdrift(p));
	}
}
