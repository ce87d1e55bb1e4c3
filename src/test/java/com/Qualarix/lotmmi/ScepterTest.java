/*
 * Covers the Sea God scepter and its side items through players built by p and mobs built by mob.
 * The areas tested are ability use, follower marking and actions, effects and sanity while held,
 * blood drain, the introspect screen, the spoken honorific, the prayer list, gazing at a praying
 * player, enchanting charms, charm use, and dropped staffs surviving. Screens act on Minecraft's
 * local player, which open sets before the introspect key. b presses buttons by label, and
 * reflection reaches private handler state to fake elapsed time or lost sessions. reset clears the
 * four config values that tests change.
 */
package com.Qualarix.lotmmi;

import static com.Qualarix.lotmmi.config.LotmmiConfig.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.*;
import com.Qualarix.lotmmi.data.ModDataComponents;
import com.Qualarix.lotmmi.effect.ModEffects;
import com.Qualarix.lotmmi.events.*;
import com.Qualarix.lotmmi.gui.ScepterIntrospectScreen;
import com.Qualarix.lotmmi.item.ModItems;
import com.Qualarix.lotmmi.item.custom.*;
import com.Qualarix.lotmmi.network.ModPacketHandler;
import com.Qualarix.lotmmi.network.packets.toServer.PrayerActionPacket;
import de.jakob.lotm.attachments.*;
import de.jakob.lotm.beyonders.abilities.core.AbilityUsedEvent;
import de.jakob.lotm.entity.custom.ability_entities.ControlBodyDouble;
import de.jakob.lotm.util.BeyonderData;
import static de.jakob.lotm.data.ModDataComponents.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;

class ScepterTest extends ModTestBase {
	static final Item SC = ModItems.SEA_GOD_SCEPTER.get();
	static final InteractionHand H = InteractionHand.MAIN_HAND, O = InteractionHand.OFF_HAND;
	static final Minecraft MC = Minecraft.getInstance();
	/**
	 * The lines a player must chat in order to pray; recite sends them all.
	 */
	static final List<String> L = HonorificRecitationHandler.HONORIFIC_LINES;

	@AfterEach
	void reset() {
		BLOOD_DRAIN_INTERVAL_MINUTES.set(null); GAZE_DURATION_SECONDS.set(null);
		STAFF_SLIP_CHANCE_DROPPED.set(null); STAFF_AMBIENT_ANOMALIES.set(null);
	}

	/**
	 * The player holds the scepter in the main hand and is a Tyrant only when seq > 0.
	 */
	ServerPlayer p(String n, int seq) {
		ServerPlayer p = holding(n, SC);
		if (seq > 0) BeyonderData.setBeyonder(p, "tyrant", seq);
		return p;
	}

	LivingEntity mob(EntityType<?> t, double x, double y, double z, int seq, String n) {
		Mob m = (Mob) t.create(server.overworld());
		m.moveTo(x, y, z, 0, 0);
		m.setCustomName(Component.literal(n));
		if (seq > 0) BeyonderData.setBeyonder(m, "tyrant", seq);
		server.overworld().addFreshEntity(m);
		return m;
	}

	static List<ScepterFollowerUtil.Follower> fol(ServerPlayer p) { return ScepterFollowerUtil.getFollowers(p.getMainHandItem()); }
	static List<ScepterPrayerUtil.Prayer> pr(ServerPlayer p) { return ScepterPrayerUtil.getPrayers(p.getMainHandItem()); }
	static float san(ServerPlayer p) { return p.getData(ModAttachments.SANITY_COMPONENT.get()).getSanity(); }
	/**
	 * Joining with "|" lets one expected string span several messages in order.
	 */
	static String msg(ServerPlayer p) { return said(p).replace("\n", "|"); }

	/**
	 * Sneaking while interacting is what marks a follower; each entity is tried in order, so
	 * repeats give the "already follows" reply.
	 */
	static void mark(ServerPlayer p, LivingEntity... es) {
		p.setShiftKeyDown(true);
		for (var e : es) p.interactOn(e, H);
		p.setShiftKeyDown(false);
	}

	void recite(ServerPlayer p) {
		for (var l : L) p.chat(l);
		server.tick(1);
	}

	static void open(ServerPlayer p) {
		MC.player = p;
		KeyMapping.byName("key.lotmmi.introspect").press();
		MC.tick();
	}

	/**
	 * Presses the i-th button with this label; one such button exists per follower or prayer row,
	 * so b("Attack", 1) acts on the second follower.
	 */
	static void b(String label, int i) {
		((Button) MC.screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).toList().get(i)).onPress();
		MC.tick();
	}

	static String txt() {
		GuiGraphics g = new GuiGraphics();
		MC.screen.render(g, 0, 0, 0);
		return String.join("|", g.texts());
	}

	static java.lang.reflect.Field field(Class<?> c, String n) throws Exception {
		var f = c.getDeclaredField(n);
		f.setAccessible(true);
		return f;
	}

	ServerLevel lvl(String id) { return server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id))); }

	/**
	 * The double stands where the gazing player was and carries the player's name.
	 */
	LivingEntity body(ServerPlayer p) {
		return server.overworld().getEntitiesOfClass(ControlBodyDouble.class, null, m -> m.getName().equals(p.getName())).get(0);
	}

	@Test
	void use() {
		List<String> ids = new ArrayList<>();
		Consumer<AbilityUsedEvent> l = e -> ids.add(e.getAbility().getId());
		NeoForge.EVENT_BUS.addListener(AbilityUsedEvent.class, l);
		// Ua is no beyonder, Ub selects sealed ability 2, and Uc is cursed; only Ua (default index
		// 0) and Ub fire, and the first use writes sealed artifact data onto Ua's stack.
		ServerPlayer a = p("Ua", 0), b = p("Ub", 5), c = p("Uc", 5);
		b.getMainHandItem().set(SEALED_ARTIFACT_SELECTED.get(), 2);
		StaffCurseHandler.curse(c, 30);
		for (var x : List.of(a, b, c)) x.useItem(H);
		NeoForge.EVENT_BUS.unregister(l);
		assertEquals(List.of(SeaGodScepterItem.ABILITY_IDS.get(0), SeaGodScepterItem.ABILITY_IDS.get(2)), ids);
		assertTrue(a.getMainHandItem().has(SEALED_ARTIFACT_DATA.get()));
	}

	@Test
	void followers() {
		ServerPlayer w = p("Fw", 5), n = p("Fn", 0);
		LivingEntity a = mob(PIG, 3, 64, 7, 7, "Fa");
		// A Sequence 5 holder takes a Sequence 7 target, refuses a repeat, and refuses a Sequence
		// 6 target; a holder with no sequence cannot mark even Fa.
		mark(w, a, a, mob(PIG, 4, 64, 0, 6, "Fb")); mark(n, a);
		assertEquals("Fa is now your follower.|Fa already follows you.|This target is too strong to become a follower.", msg(w));
		var f = fol(w).get(0);
		// The follower record keeps the dimension and position from the moment of marking.
		assertEquals(List.of(1, "Fa", "minecraft:overworld", 3.0, 64.0, 7.0), List.of(fol(w).size(), f.name(), f.lastKnownDimension(), f.lastKnownX(), f.lastKnownY(), f.lastKnownZ()));
		assertTrue(fol(n).isEmpty() && msg(n).contains("too strong"));
	}

	@Test
	void held() {
		ServerPlayer a = p("Ha", 0), b = p("Hb", 9), c = p("Hc", 6), d = p("Hd", 4), e = p("He", 9), f = p("Hf", 9);
		SefirotData.get(server).claimSefirot(e.getUUID(), "chokmah");
		e.teleportTo(lvl("lotmcraft:sefirah_castle"), 0.5, 64, 0.5, 0, 0);
		f.teleportTo(lvl("lotmcraft:brood_hive"), 0.5, 64, 0.5, 0, 0);
		server.tick(2);
		// After 2 ticks a non-beyonder and a Sequence 9 holder are down to 0.02 sanity, while
		// Sequence 4, and Sequence 9 holders in the Sefirah Castle (with a claimed Sefirah) or in
		// the brood hive, stay at 1.
		assertEquals(List.of(.02f, .02f, 1f, 1f, 1f), List.of(san(a), san(b), san(d), san(e), san(f)));
		// Sequence 6 loses 0.0006 per tick for each step above 4: 2 × 0.0006 × 2 = 0.0024, leaving
		// 0.9976.
		assertEquals(1 - 2 * .0006f * (6 - 4), san(c), 1e-6);
		assertTrue(a.hasEffect(DAMAGE_BOOST) && a.hasEffect(WATER_BREATHING) && a.hasEffect(CONDUIT_POWER));
	}

	@Test
	void bloodDrain() {
		BLOOD_DRAIN_INTERVAL_MINUTES.set(1);
		ServerPlayer h = server.joinPlayer("Bh");
		// The pigs sit far away on the same level, 20 blocks straight up, and 40 blocks away; "in"
		// starts with 3 health.
		List<LivingEntity> e = List.of(h, mob(PIG, 30, 64, -30, 0, "in"), mob(PIG, 0, 84, 0, 0, "up"), mob(PIG, 40, 64, 0, 0, "far"));
		e.get(1).setHealth(3);
		server.tick(300);
		h.getInventory().add(new ItemStack(SC));
		// Drain starts 1201 ticks after the scepter enters the inventory, not 1200, and reaches
		// the holder and "in" only.
		server.tick(1200);
		assertFalse(h.hasEffect(ModEffects.SEA_BLOOD_DRAIN));
		server.tick(1);
		assertEquals(List.of(true, true, false, false), e.stream().map(x -> x.hasEffect(ModEffects.SEA_BLOOD_DRAIN)).toList());
		server.tick(400);
		// The holder loses one health every 40 ticks (20 - 10), while "in" stops at 1 instead of
		// dying.
		assertEquals(List.of(20 - 400 / 40f, 1f), List.of(h.getHealth(), e.get(1).getHealth()));
	}

	@Test
	void introspect() throws Exception {
		ServerPlayer w = p("Iw", 5), r = server.joinPlayer("Ir");
		server.tick(6000); mark(w, mob(PIG, 3, 64, 0, 7, "Pa"), mob(PIG, 5, 64, 0, 7, "Pb"));
		r.moveTo(10, 64, -20); recite(r);
		server.tick(40); open(w);
		assertTrue(MC.screen instanceof ScepterIntrospectScreen && txt().contains("Pa|Pb"));
		b("Prayers", 0);
		// 40 ticks after the recitation the prayer shows as 2 s old with the reciter's dimension
		// and position.
		assertTrue(txt().contains("Ir|Overworld  10, 64, -20|2s ago"));
		b("Enchant", 0);
		assertTrue(txt().contains("Cost: 100 spirituality"));
		b("Followers", 0); b("Del", 0);
		assertTrue(txt().contains("Sure?") && fol(w).size() == 2);
		// Zeroing pendingDeleteUntil ends the confirmation window, so the next Del asks again, and
		// Sure? then deletes Pa, leaving Pb first.
		field(MC.screen.getClass(), "pendingDeleteUntil").setLong(MC.screen, 0);
		MC.tick(); b("Del", 0);
		b("Sure?", 0);
		assertTrue(fol(w).get(0).name().equals("Pb") && !txt().contains("Pa"));
	}

	@Test
	void followerActions() {
		ServerPlayer w = p("Aw", 5);
		server.tick(6000);
		LivingEntity a = mob(PIG, 10, 64, 0, 7, "Ka"), b = mob(PIG, -10, 64, 0, 7, "Kb"), c = mob(PIG, 0, 64, 10, 7, "Kc"), d = mob(PIG, 0, 64, -10, 7, "Kd");
		mark(w, a, b, c, d); open(w);
		b("Bless", 0);
		// Blessing gives three effects and shows a 5:00 countdown on Ka's row; the second Bless on
		// Ka is refused as too recent.
		assertTrue(a.hasEffect(REGENERATION) && a.hasEffect(ABSORPTION) && a.hasEffect(DAMAGE_RESISTANCE) && txt().contains("Ka|5:00"));
		b("Bless", 0); b("Attack", 1);
		// Only the first lightning on Kb lands (10 down to 5); the second is not ready yet.
		b("Attack", 1); server.tick(1);
		assertEquals(5f, b.getHealth());
		b("Summon", 0);
		ServerLevel castle = lvl("lotmcraft:sefirah_castle");
		SefirotData.get(server).claimSefirot(w.getUUID(), "binah");
		w.teleportTo(castle, 3.5, 64, 3.5, 0, 0);
		// Summoning works only after claiming a Sefirah and standing in the castle; it moves Ka to
		// the holder's x 3.5, and Unsummon returns it to its overworld x 10.
		open(w); b("Summon", 0);
		assertEquals(3.5, castle.getEntity(a.getUUID()).getX());
		b("Unsummon", 0);
		assertEquals(10.0, server.overworld().getEntity(a.getUUID()).getX());
		server.overworld().removeEntity(c); server.overworld().removeEntity(d);
		// Kc and Kd are gone, so both actions start a search; Kc comes back after 5 ticks and gets
		// its blessing, while Kd never returns and is reported unreachable.
		b("Bless", 2); b("Attack", 3);
		server.tick(5); server.overworld().addEntity(c);
		server.tick(101);
		assertTrue(c.hasEffect(REGENERATION));
		assertTrue(msg(w).contains("recently.|The lightning is not ready yet.|You must be in your own Sefirah Castle.|Looking for Kc...|Looking for Kd...|Kd can't be reached"));
	}

	@Test
	void honorific() throws Exception {
		ServerPlayer r = server.joinPlayer("Hr"), q = server.joinPlayer("Hq"), h1 = p("H1", 5), h2 = p("H2", 5), h3 = p("H3", 7);
		BeyonderData.setBeyonder(r, "tyrant", 8);
		h1.moveTo(100, 64, 0);
		h2.teleportTo(server.getLevel(Level.NETHER), 0.5, 64, 0.5, 0, 0);
		// A wrong line in the middle does not stop the oath: the case, a trailing "!" or "." and a
		// leading space are all accepted.
		for (var l : List.of(L.get(0), "wrong", L.get(1).toUpperCase() + "!", L.get(0), L.get(1) + ".", " " + L.get(2), L.get(3), L.get(4))) r.chat(l);
		q.chat(L.get(0)); q.chat(L.get(1));
		((Map<UUID, Long>) field(HonorificRecitationHandler.class, "LAST_LINE_TIME").get(null)).put(q.getUUID(), System.currentTimeMillis() - 61_000);
		for (int i = 2; i < 5; i++) q.chat(L.get(i));
		server.tick(1);
		for (var h : List.of(h1, h2, h3)) assertTrue(pr(h).size() == 1 && pr(h).get(0).name().equals("Hr") && msg(h).contains("Hr is praying to you"));
		// Only H1, in the same dimension and at Sequence 5, also gains Hr as a follower.
		assertEquals(List.of(1, 0, 0), List.of(fol(h1).size(), fol(h2).size(), fol(h3).size()));
		assertTrue(msg(r).contains("You have sworn yourself to the Sea God."));
	}

	@Test
	void prayersKeepTen() {
		ServerPlayer h = p("Kh", 5);
		for (int i = 0; i < 11; i++) recite(server.joinPlayer("K" + i));
		// Newest prayers come first and only ten are kept, so K0 drops out.
		assertEquals(List.of(10, "K10", "K1"), List.of(pr(h).size(), pr(h).get(0).name(), pr(h).get(9).name()));
	}

	@Test
	void gaze() {
		ServerPlayer g = p("Gg", 5), r = server.joinPlayer("Gr"), s = server.joinPlayer("Gs");
		r.moveTo(200, 70, 50); s.moveTo(-300, 64, 0);
		recite(s); recite(r);
		open(g); b("Prayers", 0);
		b("Gaze", 0);
		// Gr prayed last and so is entry 0. Gazing costs 150 of 500 spirituality, flies the holder
		// invisibly to Gr's x 200, and leaves a double named Gg at x 0.5.
		assertEquals(List.of(350f, 200.0, true, true, "Gg", 0.5), List.of(BeyonderData.getSpirituality(g), g.getX(), g.getAbilities().flying, g.hasEffect(INVISIBILITY), body(g).getName().getString(), body(g).getX()));
		float s0 = san(g);
		server.tick(20); g.moveTo(260, 70, 50);
		server.tick(1);
		// After 20 more ticks spirituality is down another 150 while sanity stays the same, and
		// moving off to 260 is pulled back to 200.
		assertEquals(List.of(200f, s0, 200.0), List.of(BeyonderData.getSpirituality(g), san(g), g.getX()));
		// Sneak-using the scepter ends the gaze: the holder returns, flight and invisibility go,
		// and the double is removed.
		g.setShiftKeyDown(true); g.useItem(H);
		assertEquals(List.of(0.5, false, false, 0), List.of(g.getX(), g.getAbilities().flying, g.hasEffect(INVISIBILITY), server.overworld().getEntitiesOfClass(ControlBodyDouble.class, null).size()));
		server.leavePlayer(s); open(g);
		b("Prayers", 0); b("Answer", 0);
		// The first Answer helps Gr and removes that prayer; the second targets the now offline
		// Gs, who is out of reach, so Gs stays listed until Clear.
		b("Answer", 0);
		assertEquals("Gs", pr(g).get(0).name());
		b("Clear", 0);
		assertTrue(pr(g).isEmpty() && r.hasEffect(REGENERATION) && r.hasEffect(ABSORPTION) && msg(g).contains("Gs is out of reach."));
	}

	@Test
	void gazeEnds() throws Exception {
		GAZE_DURATION_SECONDS.set(2);
		// Each player asks to gaze at Er through the packet path with a 2 s limit; En's try fails
		// on spirituality.
		ServerPlayer a = p("Ea", 5), b = p("Eb", 8), c = p("Ec", 5), d = p("Ed", 5), e = p("Ee", 5), f = p("Ef", 5), n = p("En", 9), r = server.joinPlayer("Er");
		r.moveTo(100, 64, 0); recite(r);
		for (var x : List.of(a, b, c, d, e, f, n)) {
			MC.player = x;
			ModPacketHandler.sendToServer(new PrayerActionPacket(true, r.getUUID(), 0));
		}
		r.attackEntity(body(c));
		body(d).kill();
		server.leavePlayer(e);
		((Map<?, ?>) field(ScepterGazeHandler.class, "SESSIONS").get(null)).remove(f.getUUID());
		server.leavePlayer(f);
		assertEquals(100.0, f.getX());
		server.joinPlayer("Ef"); server.tick(41);
		for (var x : List.of(a, b, c, e, f)) assertTrue(x.getX() == 0.5 && !x.hasEffect(INVISIBILITY));
		// A hit on Ec's double costs Ec 1 health, and killing Ed's double kills Ed.
		assertEquals(List.of(19f, true), List.of(c.getHealth(), d.isDeadOrDying()));
		String all = msg(a) + msg(b) + msg(c) + msg(d) + msg(n);
		for (String m : List.of("Your gaze ends.", "You ran out of spirituality.", "Your body was attacked", "Your body was killed", "You need at least 150 spirituality to gaze."))
			assertTrue(all.contains(m), m);
	}

	@Test
	void enchant() {
		ServerPlayer w = p("Cw", 5), x = p("Cx", 5), y = p("Cy", 5);
		// Cw has two apples, Cx one apple but only 99 spirituality, and Cy no off-hand item.
		w.setItemInHand(O, new ItemStack(Items.GOLDEN_APPLE, 2)); x.setItemInHand(O, new ItemStack(Items.GOLDEN_APPLE));
		BeyonderData.setSpirituality(x, 99);
		server.tick(7);
		for (var z : List.of(w, x, y)) {
			open(z);
			b("Enchant", 0);
			b("Gale", 0);
		}
		ItemStack c = w.getInventory().items.stream().filter(i -> i.getItem() instanceof SeaGodCharmItem).findFirst().get();
		// The Gale charm stores its ability id, model data 3, and the tick it was made (7 after
		// the earlier ticks); it uses up one apple and 100 of 500 spirituality.
		assertEquals(List.of("gale", 3, 7L, 1, 400f, "Gale Charm"), List.of(c.get(ModDataComponents.CHARM_ABILITY_ID.get()), c.get(net.minecraft.core.component.DataComponents.CUSTOM_MODEL_DATA).value(),
				c.get(ModDataComponents.CHARM_CREATED_TICK.get()), w.getOffhandItem().getCount(), BeyonderData.getSpirituality(w), c.getHoverName().getString()));
		assertTrue(x.getOffhandItem().getCount() == 1 && msg(x).contains("You need 100 spirituality") && msg(y).contains("Hold an item in your off hand"));
	}

	/**
	 * Backdates the charm's creation tick by age after 21 ticks, then uses it; returns true only
	 * if the charm was used up.
	 */
	boolean charm(ServerPlayer u, String id, long age) {
		ItemStack c = new ItemStack(ModItems.SEA_GOD_CHARM.get());
		c.set(ModDataComponents.CHARM_ABILITY_ID.get(), id);
		u.setItemInHand(H, c); server.tick(21);
		c.set(ModDataComponents.CHARM_CREATED_TICK.get(), server.overworld().getGameTime() - age);
		u.useItem(H);
		return u.getMainHandItem().isEmpty();
	}

	@Test
	void charms() {
		ServerPlayer u = server.joinPlayer("Cu");
		LivingEntity pig = mob(PIG, 0.5, 64, 4.5, 0, "pg");
		long life = SeaGodCharmItem.lifetimeTicks();
		assertTrue(charm(u, "sea_affinity", 0) && u.hasEffect(WATER_BREATHING) && u.hasEffect(DOLPHINS_GRACE) && charm(u, "electric_shock", 0));
		assertEquals(10 - 4f, pig.getHealth());
		server.overworld().setWeatherParameters(0, 0, true, false);
		pig.setHealth(10);
		assertTrue(charm(u, "electric_shock", 0));
		// Rain raises electric_shock damage from 4 to 4 × 1.5 = 6.
		assertEquals(10 - 4 * 1.5f, pig.getHealth());
		assertTrue(charm(u, "gale", 0) && pig.getDeltaMovement().z > 1);
		assertFalse(charm(u, "sea_whisper", 0));
		LivingEntity sq = mob(SQUID, 9, 64, 9, 0, "sq");
		Mob dr = (Mob) mob(DROWNED, 0.5, 64, 9.5, 0, "dr");
		server.tick(1);
		assertSame(u, dr.getTarget());
		// sea_whisper fails with no sea creatures around; with a squid and a drowned near, it
		// makes the squid glow and, within 5 ticks, the drowned drops Cu as target.
		assertTrue(charm(u, "sea_whisper", 0) && sq.hasEffect(GLOWING));
		server.tick(5);
		assertNull(dr.getTarget());
		dr.discard();
		pig.discard();
		// Without the pig electric_shock finds no target, and a gale charm at full age no longer
		// works; a charm at half its lifetime shows 50 % spirituality.
		assertFalse(charm(u, "electric_shock", 0) || charm(u, "gale", life) || charm(u, "electric_shock", life / 2));
		assertTrue(u.tooltipOf(u.getMainHandItem()).stream().anyMatch(t -> t.getString().equals("Spirituality: 50%")));
	}

	@Test
	void dropped() {
		STAFF_SLIP_CHANCE_DROPPED.set(0.0); STAFF_AMBIENT_ANOMALIES.set(false);
		ServerPlayer p = server.joinPlayer("Dp");
		List<ItemEntity> d = List.of(p.drop(new ItemStack(SC), false), p.drop(new ItemStack(ModItems.STAFF_OF_THE_STARS.get()), false), p.drop(new ItemStack(Items.GOLDEN_APPLE), false));
		// After more than 6000 ticks and 100 damage, only the apple is gone; the scepter and staff
		// entities remain.
		server.tick(6001);
		for (var e : d) e.hurt(p.damageSources().generic(), 100);
		assertEquals(List.of(false, false, true), d.stream().map(Entity::isRemoved).toList());
	}
}
