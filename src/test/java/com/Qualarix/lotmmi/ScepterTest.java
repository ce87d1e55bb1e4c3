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
}
