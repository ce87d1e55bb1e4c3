package com.Qualarix.lotmmi;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.effect.MobEffects.*;
import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.events.*;
import com.Qualarix.lotmmi.item.ModItems;
import com.Qualarix.lotmmi.item.custom.*;
import com.Qualarix.lotmmi.network.ModPacketHandler;
import com.Qualarix.lotmmi.network.packets.toServer.PrayerActionPacket;
import de.jakob.lotm.attachments.*;
import de.jakob.lotm.beyonders.abilities.core.AbilityUsedEvent;
import de.jakob.lotm.util.BeyonderData;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;

class ScepterTest extends ModTestBase {
    static final Item SC = ModItems.SEA_GOD_SCEPTER.get();
    static final net.minecraft.world.InteractionHand H = net.minecraft.world.InteractionHand.MAIN_HAND, O = net.minecraft.world.InteractionHand.OFF_HAND;
    static final Minecraft MC = Minecraft.getInstance();
    static final List<String> L = HonorificRecitationHandler.HONORIFIC_LINES;

    @AfterEach
    void reset() {
        LotmmiConfig.BLOOD_DRAIN_INTERVAL_MINUTES.set(null);
        LotmmiConfig.GAZE_DURATION_SECONDS.set(null);
        LotmmiConfig.STAFF_SLIP_CHANCE_DROPPED.set(null);
        LotmmiConfig.STAFF_AMBIENT_ANOMALIES.set(null);
    }

    ServerPlayer p(String n, int seq) {
        ServerPlayer p = holding(n, SC);
        if (seq > 0) BeyonderData.setBeyonder(p, "tyrant", seq);
        return p;
    }

    LivingEntity mob(EntityType<? extends Mob> t, double x, double y, double z, int seq, String n) {
        Mob m = t.create(server.overworld());
        m.moveTo(x, y, z, 0, 0);
        m.setCustomName(Component.literal(n));
        if (seq > 0) BeyonderData.setBeyonder(m, "tyrant", seq);
        server.overworld().addFreshEntity(m);
        return m;
    }

    static List<ScepterFollowerUtil.Follower> fol(ServerPlayer p) {
        return ScepterFollowerUtil.getFollowers(p.getMainHandItem());
    }

    static List<ScepterPrayerUtil.Prayer> pr(ServerPlayer p) {
        return ScepterPrayerUtil.getPrayers(p.getMainHandItem());
    }

    static void mark(ServerPlayer p, LivingEntity... es) {
        p.setShiftKeyDown(true);
        for (LivingEntity e : es) p.interactOn(e, H);
        p.setShiftKeyDown(false);
    }

    static float san(ServerPlayer p) {
        return p.getData(ModAttachments.SANITY_COMPONENT.get()).getSanity();
    }

    void recite(ServerPlayer p) {
        for (String l : L) p.chat(l);
        server.tick(1);
    }

    static void open(ServerPlayer p) {
        MC.player = p;
        KeyMapping.byName("key.lotmmi.introspect").press();
        MC.tick();
    }

    static void b(String label, int i) {
        ((Button) MC.screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).toList().get(i)).onPress();
        MC.tick();
    }

    static String txt() {
        GuiGraphics g = new GuiGraphics();
        MC.screen.render(g, 0, 0, 0);
        return String.join("|", g.texts());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Class<?> c, String n, Object o) throws Exception {
        var f = c.getDeclaredField(n);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    ServerLevel lvl(String path) {
        return server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(path)));
    }

    @Test
    void use() {
        List<String> ids = new ArrayList<>();
        Consumer<AbilityUsedEvent> l = e -> ids.add(e.getAbility().getId());
        NeoForge.EVENT_BUS.addListener(AbilityUsedEvent.class, l);
        ServerPlayer a = p("Ua", 0), b = p("Ub", 5), c = p("Uc", 5);
        b.getMainHandItem().set(de.jakob.lotm.data.ModDataComponents.SEALED_ARTIFACT_SELECTED.get(), 2);
        StaffCurseHandler.curse(c, 30);
        for (ServerPlayer x : List.of(a, b, c)) x.useItem(H);
        NeoForge.EVENT_BUS.unregister(l);
        assertEquals(List.of(SeaGodScepterItem.ABILITY_IDS.get(0), SeaGodScepterItem.ABILITY_IDS.get(2)), ids);
        assertTrue(a.getMainHandItem().has(de.jakob.lotm.data.ModDataComponents.SEALED_ARTIFACT_DATA.get()));
    }

    @Test
    void followers() {
        ServerPlayer w = p("Fw", 5), n = p("Fn", 0);
        LivingEntity a = mob(EntityType.PIG, 3, 64, 7, 7, "Fa"), b = mob(EntityType.PIG, 4, 64, 0, 6, "Fb");
        mark(w, a, a, b);
        mark(n, a);
        assertEquals("Fa is now your follower.|Fa already follows you.|This target is too strong to become a follower.", said(w).replace("\n", "|"));
        var f = fol(w).get(0);
        assertEquals(List.of(1, "Fa", "minecraft:overworld", 3.0, 7.0), List.of(fol(w).size(), f.name(), f.lastKnownDimension(), f.lastKnownX(), f.lastKnownZ()));
        assertTrue(fol(n).isEmpty() && said(n).contains("too strong"));
    }

    @Test
    void held() {
        ServerPlayer a = p("Ha", 0), b = p("Hb", 9), c = p("Hc", 6), d = p("Hd", 4), e = p("He", 9), f = p("Hf", 9);
        SefirotData.get(server).claimSefirot(e.getUUID(), "chokmah");
        e.teleportTo(lvl("lotmcraft:sefirah_castle"), 0.5, 64, 0.5, 0, 0);
        f.teleportTo(lvl("lotmcraft:brood_hive"), 0.5, 64, 0.5, 0, 0);
        server.tick(2);
        assertEquals(List.of(.02f, .02f, 1f, 1f, 1f), List.of(san(a), san(b), san(d), san(e), san(f)));
        assertEquals(1 - 2 * .0006f * (6 - 4), san(c), 1e-6);
        assertTrue(a.hasEffect(DAMAGE_BOOST) && a.hasEffect(WATER_BREATHING) && a.hasEffect(CONDUIT_POWER));
    }

    @Test
    void bloodDrain() {
        LotmmiConfig.BLOOD_DRAIN_INTERVAL_MINUTES.set(1);
        ServerPlayer h = server.joinPlayer("Bh");
        LivingEntity in = mob(EntityType.PIG, 30, 64, -30, 0, "in"), up = mob(EntityType.PIG, 0, 84, 0, 0, "up"), far = mob(EntityType.PIG, 40, 64, 0, 0, "far");
        in.setHealth(3);
        server.tick(300);
        h.getInventory().add(new ItemStack(SC));
        server.tick(1200);
        assertFalse(h.hasEffect(com.Qualarix.lotmmi.effect.ModEffects.SEA_BLOOD_DRAIN));
        server.tick(1);
        assertEquals(List.of(true, true, false, false), List.of(h, in, up, far).stream().map(x -> x.hasEffect(com.Qualarix.lotmmi.effect.ModEffects.SEA_BLOOD_DRAIN)).toList());
        server.tick(400);
        assertEquals(List.of(1f, 10f), List.of(in.getHealth(), h.getHealth()));
    }

    @Test
    void introspect() throws Exception {
        ServerPlayer w = p("Iw", 5), r = server.joinPlayer("Ir");
        server.tick(6000);
        mark(w, mob(EntityType.PIG, 3, 64, 0, 7, "Pa"), mob(EntityType.PIG, 5, 64, 0, 7, "Pb"));
        r.moveTo(10, 64, -20);
        recite(r);
        server.tick(40);
        open(w);
        assertInstanceOf(com.Qualarix.lotmmi.gui.ScepterIntrospectScreen.class, MC.screen);
        assertTrue(txt().contains("Pa|Pb"));
        b("Prayers", 0);
        
        assertTrue(txt().contains("Ir|Overworld  10, 64, -20|2s ago"));
        b("Enchant", 0);
        assertTrue(txt().contains("Cost: 100 spirituality"));
        b("Followers", 0);
        b("Del", 0);
        assertTrue(txt().contains("Sure?") && fol(w).size() == 2);
        var f = MC.screen.getClass().getDeclaredField("pendingDeleteUntil");
        f.setAccessible(true);
        f.setLong(MC.screen, 0);
        MC.tick();
        b("Del", 0);
        b("Sure?", 0);
        assertEquals("Pb", fol(w).get(0).name());
        assertFalse(txt().contains("Pa"));
    }

    @Test
    void followerActions() {
        ServerPlayer w = p("Aw", 5);
        server.tick(6000);
        LivingEntity a = mob(EntityType.PIG, 10, 64, 0, 7, "Ka"), b = mob(EntityType.PIG, -10, 64, 0, 7, "Kb"), c = mob(EntityType.PIG, 0, 64, 10, 7, "Kc"), d = mob(EntityType.PIG, 0, 64, -10, 7, "Kd");
        mark(w, a, b, c, d);
        open(w);
        b("Bless", 0);
        assertTrue(a.hasEffect(REGENERATION) && a.hasEffect(ABSORPTION) && a.hasEffect(DAMAGE_RESISTANCE));
        
        assertTrue(txt().contains("Ka|5:00"));
        b("Bless", 0);
        b("Attack", 1);
        b("Attack", 1);
        server.tick(1);
        assertEquals(5f, b.getHealth());
        b("Summon", 0);
        ServerLevel castle = lvl("lotmcraft:sefirah_castle");
        SefirotData.get(server).claimSefirot(w.getUUID(), "binah");
        w.teleportTo(castle, 3.5, 64, 3.5, 0, 0);
        open(w);
        b("Summon", 0);
        assertEquals(3.5, castle.getEntity(a.getUUID()).getX());
        b("Unsummon", 0);
        assertEquals(10.0, server.overworld().getEntity(a.getUUID()).getX());
        server.overworld().removeEntity(c);
        server.overworld().removeEntity(d);
        b("Bless", 2);
        b("Attack", 3);
        server.tick(5);
        server.overworld().addEntity(c);
        server.tick(101);
        assertTrue(c.hasEffect(REGENERATION));
        assertEquals("This follower was blessed recently.|The lightning is not ready yet.|You must be in your own Sefirah Castle.|Looking for Kc...|Looking for Kd...|Kd can't be reached. If they are gone for good, use Del to remove them.",
                said(w).replace("\n", "|").replaceAll("^.*?This", "This"));
    }

    @Test
    void honorific() throws Exception {
        ServerPlayer r = server.joinPlayer("Hr"), q = server.joinPlayer("Hq"), h1 = p("H1", 5), h2 = p("H2", 5), h3 = p("H3", 7);
        BeyonderData.setBeyonder(r, "tyrant", 8);
        h1.moveTo(100, 64, 0);
        h2.teleportTo(server.getLevel(Level.NETHER), 0.5, 64, 0.5, 0, 0);
        r.chat(L.get(0));
        r.chat("wrong");
        r.chat(L.get(1).toUpperCase() + "!");
        r.chat(L.get(0));
        for (int i = 1; i < 5; i++) r.chat(" " + L.get(i) + ".");
        q.chat(L.get(0));
        q.chat(L.get(1));
        Map<UUID, Long> t = field(HonorificRecitationHandler.class, "LAST_LINE_TIME", null);
        t.put(q.getUUID(), System.currentTimeMillis() - 61_000);
        for (int i = 2; i < 5; i++) q.chat(L.get(i));
        server.tick(1);
        for (ServerPlayer h : List.of(h1, h2, h3)) assertTrue(pr(h).size() == 1 && pr(h).get(0).name().equals("Hr") && said(h).contains("Hr is praying to you"));
        assertEquals(List.of(1, 0, 0), List.of(fol(h1).size(), fol(h2).size(), fol(h3).size()));
        assertTrue(said(r).contains("You have sworn yourself to the Sea God."));
    }

    @Test
    void prayersKeepTen() {
        ServerPlayer h = p("Kh", 5);
        for (int i = 0; i < 11; i++) recite(server.joinPlayer("K" + i));
        assertEquals(List.of(10, "K10", "K1"), List.of(pr(h).size(), pr(h).get(0).name(), pr(h).get(9).name()));
    }

    @Test
    void gaze() {
        ServerPlayer g = p("Gg", 5), r = server.joinPlayer("Gr"), s = server.joinPlayer("Gs");
        r.moveTo(200, 70, 50);
        s.moveTo(-300, 64, 0);
        recite(s);
        recite(r);
        open(g);
        b("Prayers", 0);
        b("Gaze", 0);
        assertEquals(List.of(350f, 200.0, true, true), List.of(BeyonderData.getSpirituality(g), g.getX(), g.getAbilities().flying, g.hasEffect(INVISIBILITY)));
        var body = server.overworld().getEntitiesOfClass(de.jakob.lotm.entity.custom.ability_entities.ControlBodyDouble.class, null);
        assertEquals(List.of(1, "Gg", 0.5), List.of(body.size(), body.get(0).getName().getString(), body.get(0).getX()));
        float s0 = san(g);
        server.tick(20);
        g.moveTo(260, 70, 50);
        server.tick(1);
        assertEquals(List.of(200f, s0, 200.0), List.of(BeyonderData.getSpirituality(g), san(g), g.getX()));
        g.setShiftKeyDown(true);
        g.useItem(H);
        assertEquals(List.of(0.5, false, false, 0), List.of(g.getX(), g.getAbilities().flying, g.hasEffect(INVISIBILITY), server.overworld().getEntitiesOfClass(de.jakob.lotm.entity.custom.ability_entities.ControlBodyDouble.class, null).size()));
        server.leavePlayer(s);
        open(g);
        b("Prayers", 0);
        b("Answer", 0);
        b("Answer", 0);
        assertEquals("Gs", pr(g).get(0).name());
        b("Clear", 0);
        assertTrue(pr(g).isEmpty());
        assertTrue(r.hasEffect(REGENERATION) && r.hasEffect(ABSORPTION) && said(g).contains("Gs is out of reach."));
    }
}
