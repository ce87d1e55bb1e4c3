/*
 * Checks a luck die from the main mod and the Qilangos mob. The die rolls a face on a timer and
 * turns it into luck on its holder, leaking a weaker share to nearby entities. Low faces can
 * strike the holder with accidents. Luck is removed when the die is dropped, when the holder logs
 * out, or when the feature is disabled. The Qilangos part covers registration, attributes,
 * renderer texture, and how often the spawn rule passes per map region. Every config change goes
 * through cfg, which queues a restore that reset runs after each test.
 */
package com.Qualarix.lotmmi;

import static com.Qualarix.lotmmi.config.LotmmiConfig.*;
import static org.junit.jupiter.api.Assertions.*;
import com.Qualarix.lotmmi.client.QilangosRenderer;
import com.Qualarix.lotmmi.entity.*;
import de.jakob.lotm.attachments.ModAttachments;
import java.util.*;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;
import org.junit.jupiter.api.*;

class DieAndQilangosTest extends ModTestBase {
 /**
  * cfg saves the current value and adds its restore at the front, so reset undoes changes newest
  * first. When base sets DIE_LEAK_RADIUS to 8 and strongestWins later sets it to 0, 8 is restored
  * first and then the value from before the test.
  */
 List<Runnable> undo = new ArrayList<>();
 @AfterEach void reset() { undo.forEach(Runnable::run); }
 <T> void cfg(ConfigValue<T> v, T x) { T o = v.get(); undo.add(0, () -> v.set(o)); v.set(x); }
 static ItemStack die() { return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("lotmcraft:wheel_of_fortune_uniqueness"))); }
 static int luck(LivingEntity e) { return e.getData(ModAttachments.LUCK_COMPONENT).getLuck(); }
 String tip(ServerPlayer p, ItemStack d) { return p.tooltipOf(d).get(1).getString(); }
 /**
  * Reads the face digit at index 5 of the tooltip line. Faces 1 to 3 map to f - 4 and faces 4 to 6
  * to f - 3, times 10, so face 1 gives -30, face 3 gives -10, face 4 gives 10 and face 6 gives 30,
  * matching 10 luck per face.
  */
 int swing(ServerPlayer p, ItemStack d) { int f = tip(p, d).charAt(5) - '0'; return (f <= 3 ? f - 4 : f - 3) * 10; }
 LivingEntity pig(double x) { var q = EntityType.PIG.create(server.overworld()); q.moveTo(x, 64, 0); server.overworld().addFreshEntity(q); return q; }
 ServerPlayer at(String n, double x, ItemStack d) { var p = server.joinPlayer(n); p.moveTo(x, 64, 0); p.getInventory().offhand.set(0, d); return p; }
 /**
  * Sets the face directly and pushes the next roll to Long.MAX_VALUE, so the face never changes
  * during a test.
  */
 ItemStack shows(int f) { var d = die(); CustomData.update(DataComponents.CUSTOM_DATA, d, t -> { t.putInt("lotmmi_face", f); t.putLong("lotmmi_next_roll", Long.MAX_VALUE); }); return d; }
 void base() { cfg(DIE_LUCK_PER_FACE, 10); cfg(DIE_LEAK_RADIUS, 8); cfg(DIE_LEAK_FRACTION, 0.5); }

 // Die: silent first roll, told reroll in swapped window, luck+leak, undone on drop/logout/off; tooltip
 @Test void dieJob() {
  // Zero chances for both accident kinds keep the luck readings free of accidents.
  base(); cfg(DIE_REROLL_MIN_MINUTES, 2); cfg(DIE_REROLL_MAX_MINUTES, 1);
  cfg(DIE_FACE_ONE_DEATH_PER_MINUTE, 0.0); cfg(DIE_FACE_TWO_ACCIDENT_PER_MINUTE, 0.0);
  // Ann holds the die only in inventory slot 5, not in a hand, and Bob is 500 blocks away, out of
  // the leak radius.
  ServerPlayer a = server.joinPlayer("Ann"), b = at("Bob", 500, die()); ItemStack d = die(), e = b.getOffhandItem();
  a.getInventory().items.set(5, d); var near = pig(4); var far = pig(40);
  assertEquals("It has not settled on a face yet.", tip(a, d));
  server.tick(1200);
  assertEquals(List.of(), a.getMessages());
  int s = swing(a, d);
  // The pig 4 blocks away gets half of Ann's luck, rounded (for example -30 becomes -15); the pig
  // at 40 is outside radius 8 and gets none.
  assertEquals(List.of(s, Math.round(s / 2f), 0, swing(b, e)), List.of(luck(a), luck(near), luck(far), luck(b)));
  server.tick(1220);
  var m = a.getMessages();
  assertTrue(m.size() > 0 && m.stream().allMatch(x -> x.startsWith("The die settles on ")));
  // The last message ends with the tooltip text from index 5 on, so the chat and the tooltip name
  // the same face.
  assertEquals("The die settles on " + tip(a, d).substring(5) + ".", m.get(m.size() - 1));
  assertEquals(swing(a, d), luck(a));
  // Bob logging out clears his luck at once; Ann and the near pig lose theirs on the next 20-tick
  // pass after the die leaves her.
  a.drop(d, false); a.getInventory().items.set(5, ItemStack.EMPTY); server.leavePlayer(b);
  assertEquals(0, luck(b));
  server.tick(20);
  assertEquals(List.of(0, 0), List.of(luck(a), luck(near)));
  // On rejoin the die still in Bob's off hand gives his luck back.
  b = server.joinPlayer("Bob"); server.tick(20);
  assertEquals(swing(b, e), luck(b));
  cfg(DIE_ENABLED, false); server.tick(20);
  assertEquals(0, luck(b));
 }

 // Accidents at chance 1: face 1 all three, 2 one, 3 none; in a two-high tunnel no anvil, and the ceiling stays
 @Test void accidents() {
  // With chance 1.0 per minute, each face-1 or face-2 holder should be hit within the loop's
  // limit. F4 has face 1 but stands at y 50 with air only at y 50 and 51, a two-high gap under
  // solid blocks.
  cfg(DIE_FACE_ONE_DEATH_PER_MINUTE, 1.0); cfg(DIE_FACE_TWO_ACCIDENT_PER_MINUTE, 1.0);
  ServerPlayer[] p = {at("F1", 0, shows(1)), at("F2", 100, shows(2)), at("F3", 200, shows(3)), at("F4", 300, shows(1))};
  var ow = server.overworld(); p[3].moveTo(300, 50, 0);
  for (int y : new int[] {50, 51}) ow.setBlock(new BlockPos(300, y, 0), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
  // hit[2] starts at 0 because face 3 never strikes, so the loop waits only for holders 0, 1 and
  // 3, running at most 3600 × 20 ticks.
  int[] hit = {-1, -1, 0, -1};
  for (int i = 0; i < 3600 && Math.min(Math.min(hit[0], hit[1]), hit[3]) < 0; i++) {
   server.tick(20);
   for (int k = 0; k < 4; k++) if (hit[k] < 0 && !p[k].getMessages().isEmpty()) {
    var b = p[k].getBoundingBox().inflate(16); var l = server.overworld();
    // A hit is scored only once the holder has a message: lightning bolts plus falling blocks
    // within 16 blocks, plus 1 if the holder is hurt, giving 3 for face 1, 1 for face 2 and 2 in
    // the gap.
    hit[k] = l.getEntitiesOfClass(LightningBolt.class, b).size() + l.getEntitiesOfClass(FallingBlockEntity.class, b).size()
      + (p[k].getHealth() < 20 ? 1 : 0);
   }
  }
  assertArrayEquals(new int[] {3, 1, 0, 2}, hit);
  assertEquals(List.of(), p[2].getMessages());
  assertFalse(ow.getBlockState(new BlockPos(300, 52, 0)).isAir());
 }

 // Strongest source wins; radius 0 stops the leak
 @Test void strongestWins() {
  base();
  // The pig at x 1 is within radius of both dice.
  ServerPlayer six = at("Six", 0, shows(6)), three = at("Three", 2, shows(3)); var q = pig(1);
  server.tick(20);
  // Three's own -10 is overridden by a leak of 15 from Six, and the pig takes 15 over the -5 from
  // Three, so the source with the larger magnitude wins.
  assertEquals(List.of(30, 15, 15), List.of(luck(six), luck(three), luck(q)));
  cfg(DIE_LEAK_RADIUS, 0); server.tick(20);
  // With radius 0 nothing leaks: Three keeps its own -10 and the pig drops to 0.
  assertEquals(List.of(30, -10, 0), List.of(luck(six), luck(three), luck(q)));
 }

 // Qilangos: type, attributes, spawn rule, renderer
 @Test void qilangos() {
  EntityType<QilangosEntity> t = ModEntities.QILANGOS.get();
  assertSame(t, BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("lotmmi:qilangos")));
  var q = t.create(server.overworld());
  assertEquals(List.of(40.0, 6.0), List.of((double) q.getMaxHealth(), q.getAttributeValue(Attributes.ATTACK_DAMAGE)));
  // At rate 100 every one of the 64 × 50 attempts passes.
  assertEquals(50 * 64, IntStream.of(counts(100, 50, 1)).sum());
  assertEquals("lotmmi:textures/entity/qilangos.png", ((QilangosRenderer) RegisterRenderers.createRenderer(t)).getTextureLocation(q).toString());
 }

 /**
  * Region i / n is one cell of an 8 × 8 grid, 512 blocks apart. Region 9, for example, is checked
  * at x = 512 - 2041 = -1529 and z = 512 - 2039 = -1527. The result holds the passes per region.
  */
 int[] counts(double rate, int n, long seed) {
  cfg(QILANGOS_SPAWN_RATE, rate); RandomSource r = RandomSource.create(seed); int[] c = new int[64];
  for (int i = 0; i < 64 * n; i++) if (SpawnPlacements.checkSpawnRules(ModEntities.QILANGOS.get(), server.overworld(),
    MobSpawnType.NATURAL, new BlockPos(i / n % 8 * 512 - 2041, 40, i / n / 8 * 512 - 2039), r)) c[i / n]++;
  return c;
 }
 /**
  * Regions with at least one pass in 1000 tries at rate 1.
  */
 Set<Integer> open(long seed) { int[] c = counts(1, 1000, seed); return new HashSet<>(IntStream.range(0, 64).filter(i -> c[i] > 0).boxed().toList()); }

 // Spawn rule at rates 0, 4, 1 (a quarter of regions, fixed per seed)
 @Test void spawnRates() {
  assertEquals(0, IntStream.of(counts(0, 100, 1)).sum());
  int[] c = counts(4, 1000, 1);
  assertTrue(IntStream.of(c).allMatch(x -> x > 0));
  // At rate 4 every region passes sometimes and about 4 % of the 64000 tries pass overall, within
  // 0.4 %.
  assertEquals(0.04, IntStream.of(c).sum() / 64000.0, 0.004);
  Set<Integer> one = open(1);
  // At rate 1 about 16 of the 64 regions (allowing 6 either way) open, and the set does not change
  // when the RandomSource seed goes from 1 to 99.
  assertEquals(16, one.size(), 6, "" + one);
  assertEquals(one, open(99));
 }
}
