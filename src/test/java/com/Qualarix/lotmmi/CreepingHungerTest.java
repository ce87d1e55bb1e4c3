/*
 * Exercises the soul-eating glove end to end: which loot tables add it, which kills leave a soul
 * on it, how config limits demigod souls on the plain and awakened gloves, how the introspect
 * screen edits the soul list, what using the glove fires, the periodic hunger bite, and the
 * soul-cycling key. Kills go through kill, and souls are read back through souls and names. Keys
 * and buttons act on Minecraft's local player and current screen, which holding sets. A static
 * listener collects every fired ability id into USED, and reset clears the config that
 * demigodRules changes.
 */
package com.Qualarix.lotmmi;

import static org.junit.jupiter.api.Assertions.*;
import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.gui.ItemIntrospectScreen;
import com.Qualarix.lotmmi.item.ModItems;
import com.Qualarix.lotmmi.item.custom.CreepingHungerItem;
import com.Qualarix.lotmmi.item.custom.CreepingHungerItem.SoulSlot;
import de.jakob.lotm.LOTMCraft;
import de.jakob.lotm.beyonders.abilities.core.*;
import de.jakob.lotm.util.BeyonderData;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.LootTableRoller;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;

class CreepingHungerTest extends ModTestBase {
    /**
     * Filled by the listener in the static block below for every AbilityUsedEvent on the bus in
     * any test, so a test must clear it before counting.
     */
    static final List<String> USED = new ArrayList<>();
    static { NeoForge.EVENT_BUS.addListener((AbilityUsedEvent e) -> USED.add(e.getAbility().getId())); }

    @AfterEach
    void reset() {
        // Each of these three is changed only by demigodRules; setting them back to null after
        // every test keeps those overrides out of later tests.
        LotmmiConfig.RESTRICT_DEMIGOD_GRAZING.set(null);
        LotmmiConfig.AWAKENED_MIN_GRAZIABLE_SEQUENCE.set(null);
        LotmmiConfig.AWAKENED_DEMIGOD_SOULS.set(null);
    }

    /**
     * The zombie becomes a beyonder only when seq > 0, so seq 0 gives a plain mob. Health 1 lets
     * the single attack from p finish it, and that killing blow is what the held glove reacts to.
     */
    void kill(ServerPlayer p, String name, String path, int seq) {
        LivingEntity z = EntityType.ZOMBIE.create(p.level());
        z.setCustomName(Component.literal(name));
        if (seq > 0) BeyonderData.setBeyonder(z, path, seq);
        p.level().addFreshEntity(z);
        z.setHealth(1);
        p.attackEntity(z);
    }

    static List<SoulSlot> souls(ServerPlayer p, InteractionHand h) {
        return CreepingHungerItem.getSouls(p.getItemInHand(h));
    }

    static List<String> names(ServerPlayer p, InteractionHand h) {
        return souls(p, h).stream().map(SoulSlot::ownerName).toList();
    }

    /**
     * The client tick after the press is what lets the mod see the key; without it nothing would
     * happen before the assertions.
     */
    static void key(String k) {
        KeyMapping.byName("key.lotmmi." + k).press();
        Minecraft.getInstance().tick();
    }

    /**
     * Each soul row has seven buttons, so row r, button k is child r * 7 + k; for example press(2,
     * 3) clicks child 17.
     */
    static void press(int row, int k) {
        ((Button) Minecraft.getInstance().screen.children().get(row * 7 + k)).onPress();
    }

    /**
     * Renders the open screen once into a fresh GuiGraphics and joins every drawn string with
     * newlines, so assertions can search the visible text.
     */
    static String shown() {
        GuiGraphics g = new GuiGraphics();
        Minecraft.getInstance().screen.render(g, 0, 0, 0);
        return String.join("\n", g.texts());
    }

    @Test
    void lootAddsGloveOnlyToChests() {
        // Every stack from the dungeon chest must be the glove, and across 400 rolls it must show
        // up at least once but fewer than 400 times; the zombie table must stay empty, so the
        // glove is added to chests only.
        int gloves = 0;
        for (int i = 0; i < 400; i++) {
            for (ItemStack s : LootTableRoller.roll(ResourceLocation.parse("minecraft:chests/simple_dungeon"), server.overworld())) {
                assertTrue(s.is(ModItems.CREEPING_HUNGER.get()));
                gloves++;
            }
            assertTrue(LootTableRoller.roll(ResourceLocation.parse("minecraft:entities/zombie"), server.overworld()).isEmpty());
        }
        assertTrue(gloves > 0 && gloves < 400);
    }

    @Test
    void grazingKeepsTheSoul() {
        ServerPlayer p = holding("Ann", ModItems.CREEPING_HUNGER.get());
        kill(p, "Klein", "fool", 7);
        // Joe has no beyonder data, so only Klein's kill leaves a soul; the soul has no ability
        // chosen yet ("") and the true flag.
        kill(p, "Joe", "", 0);
        assertEquals(List.of(new SoulSlot("Klein", "fool", 7, "", true)), souls(p, InteractionHand.MAIN_HAND));
        assertTrue(said(p).contains("grazes Klein's soul (Fool Sequence 7)"));
    }

    @Test
    void demigodRules() {
        ServerPlayer p = holding("Ann", ModItems.CREEPING_HUNGER.get());
        ServerPlayer q = holding("Bo", Items.GOLDEN_APPLE);
        q.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.AWAKENED_CREEPING_HUNGER.get()));
        // On the plain glove with default config a Sequence 5 soul is taken but Sequence 4 is
        // refused as too strong.
        kill(p, "A5", "door", 5);
        kill(p, "A4", "door", 4);
        assertTrue(said(p).contains("A4's soul is too strong"));
        LotmmiConfig.AWAKENED_MIN_GRAZIABLE_SEQUENCE.set(3);
        LotmmiConfig.AWAKENED_DEMIGOD_SOULS.set(2);
        // With minimum sequence 3 and room for 2 demigod souls, B2 is refused as too strong, B4
        // and B3 fill the two demigod places, the second B4 is refused for lack of room, and B5 is
        // taken, leaving B4, B3, B5.
        for (int n : new int[] {2, 4, 3, 4, 5}) kill(q, "B" + n, "tyrant", n);
        assertTrue(said(q).contains("B2's soul is too strong"));
        assertTrue(said(q).contains("can hold no more demigod souls"));
        // With the restriction off, both Sequence 1 souls are taken, even though the awakened
        // glove already holds its two demigod souls; the awakened glove grazes from the off hand
        // here.
        LotmmiConfig.RESTRICT_DEMIGOD_GRAZING.set(false);
        kill(p, "A1", "door", 1);
        kill(q, "B1", "tyrant", 1);
        assertEquals(List.of("A5", "A1"), names(p, InteractionHand.MAIN_HAND));
        assertEquals(List.of("B4", "B3", "B5", "B1"), names(q, InteractionHand.OFF_HAND));
    }

    @Test
    void soulsScreenAndUse() {
        ServerPlayer p = holding("Ann", ModItems.CREEPING_HUNGER.get());
        // g is the stack first put in the hand; reading souls from it at 128 checks that screen
        // edits land on that same stack.
        ItemStack g = p.getMainHandItem();
        kill(p, "Alger", "tyrant", 5);
        kill(p, "Leonard", "red_priest", 8);
        kill(p, "Derrick", "door", 9);
        key("introspect");
        assertInstanceOf(ItemIntrospectScreen.class, Minecraft.getInstance().screen);
        assertTrue(shown().contains("1. Alger - Tyrant Sequence 5 - no ability chosen"));
        // Button 1 steps the chosen ability through every Tyrant Sequence 5 ability in this order,
        // and one more press wraps back to the first.
        List<String> ids = LOTMCraft.abilityHandler.getByPathwayAndSequence("tyrant", 5).stream().map(Ability::getId).toList();
        for (String id : ids) {
            press(0, 1);
            assertEquals(id, souls(p, InteractionHand.MAIN_HAND).get(0).abilityId());
        }
        press(0, 1);
        assertEquals(ids.get(0), CreepingHungerItem.getSouls(g).get(0).abilityId());
        // Button 0 makes the row's soul the active one, shown with the ">" marker and "(on)".
        press(0, 0);
        assertTrue(shown().contains("> 1. Alger - Tyrant Sequence 5 - Water Mastery (on)"));
        USED.clear();
        // Using the glove fires the active soul's chosen ability exactly once.
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals(List.of(ids.get(0)), USED);
        // Button 2 switches the soul off, so a second use fires nothing and only reports that no
        // soul is usable.
        press(0, 2);
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1, USED.size());
        assertTrue(said(p).endsWith("No soul offers a usable ability."));
        // Button 4 moves row 0 down: Alger, Leonard, Derrick becomes Leonard, Alger, Derrick, and
        // the ">" marker follows Alger to position 2.
        press(0, 4);
        assertEquals(List.of("Leonard", "Alger", "Derrick"), names(p, InteractionHand.MAIN_HAND));
        assertTrue(shown().contains("> 2. Alger"));
        // Button 3 on row 2 moves Derrick up (Leonard, Derrick, Alger); button 5 on row 0 then
        // removes Leonard, and the active index follows Alger to 1.
        press(2, 3);
        press(0, 5);
        assertEquals(List.of("Derrick", "Alger"), names(p, InteractionHand.MAIN_HAND));
        assertEquals(1, CreepingHungerItem.getActiveSoulIndex(p.getMainHandItem()));
        assertFalse(shown().contains("Leonard"));
        // After 24001 ticks without feeding, the glove bites once for 6 health, taking 20 down to
        // 14.
        server.tick(24001);
        assertEquals(14, p.getHealth(), 0.01);
        assertTrue(said(p).contains("starving and bites you"));
        server.tick(12000);
        // At tick 36001 button 6 on row 0 consumes Derrick's soul, which restarts the hunger
        // timer: 24000 further ticks pass without a bite, and the next tick bites again, 14 down
        // to 8.
        press(0, 6);
        server.tick(24000);
        assertEquals(14, p.getHealth(), 0.01);
        assertEquals(List.of("Alger"), names(p, InteractionHand.MAIN_HAND));
        server.tick(1);
        assertEquals(8, p.getHealth(), 0.01);
    }

    @Test
    void cycleKey() {
        ServerPlayer p = holding("Ann", Items.GOLDEN_APPLE);
        // The awakened glove reacts to the cycle key from the off hand even while the main hand
        // holds something else.
        ItemStack g = new ItemStack(ModItems.AWAKENED_CREEPING_HUNGER.get());
        p.setItemInHand(InteractionHand.OFF_HAND, g);
        key("cycle_soul");
        assertTrue(said(p).endsWith("No soul offers a usable ability."));
        CreepingHungerItem.addSoul(g, new SoulSlot("Al", "tyrant", 5, "hurricane_ability", true));
        key("cycle_soul");
        assertTrue(said(p).endsWith("Soul 1: Al - Tyrant Sequence 5"));
        // With Al as the only usable soul, cycling has nowhere else to go.
        key("cycle_soul");
        assertTrue(said(p).endsWith("No other soul has a usable ability."));
        // Bo has no ability and Cy carries the false flag, so cycling from soul 1 skips both and
        // lands on Di, index 3, reported as "Soul 4".
        CreepingHungerItem.addSoul(g, new SoulSlot("Bo", "door", 8, "", true));
        CreepingHungerItem.addSoul(g, new SoulSlot("Cy", "fool", 7, "divination_ability", false));
        CreepingHungerItem.addSoul(g, new SoulSlot("Di", "red_priest", 8, "fireball_ability", true));
        key("cycle_soul");
        assertTrue(said(p).endsWith("Soul 4: Di - Red Priest Sequence 8"));
        // Cycling from the last usable soul wraps back to index 0.
        key("cycle_soul");
        assertEquals(0, CreepingHungerItem.getActiveSoulIndex(g));
        // holding makes q the local player, so the next key press targets the plain glove, which
        // keeps index -1 and sends no message.
        ServerPlayer q = holding("Bo", ModItems.CREEPING_HUNGER.get());
        CreepingHungerItem.addSoul(q.getMainHandItem(), new SoulSlot("Al", "tyrant", 5, "hurricane_ability", true));
        key("cycle_soul");
        assertEquals(-1, CreepingHungerItem.getActiveSoulIndex(q.getMainHandItem()));
        assertTrue(q.getMessages().isEmpty());
    }
}
