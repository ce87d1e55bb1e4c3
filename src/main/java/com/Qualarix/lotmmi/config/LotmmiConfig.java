/*
 * Declares all of the mod's configurable options as one ModConfigSpec. Each static field adds an
 * entry to the shared BUILDER, with its in-game comment, config key, default and, for numbers, an
 * allowed range. SPEC is then built from everything added. Because static fields initialise top to
 * bottom, the order of the fields is the order of entries in the file, and callers read values
 * through the returned handles.
 */
package com.Qualarix.lotmmi.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class LotmmiConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Master switch: the two Awakened entries below matter only while this is true, yet they are
     * always defined and saved.
     */
    public static final ModConfigSpec.BooleanValue RESTRICT_DEMIGOD_GRAZING = BUILDER
            .comment("Creeping Hunger cannot graze souls of Sequence 4 or higher. "
                    + "The Awakened version may still hold a limited number of Sequence 4 souls.")
            .define("restrictDemigodGrazing", true);

    /**
     * Lower bound of a range that always ends at Sequence 4. The default 4 allows Sequence 4
     * alone, while 2 allows Sequences 4, 3 and 2.
     */
    public static final ModConfigSpec.IntValue AWAKENED_MIN_GRAZIABLE_SEQUENCE = BUILDER
            .comment("The strongest (lowest-numbered) demigod Sequence the Awakened Creeping Hunger can graze. "
                    + "4 = Sequence 4 only (default); 0 = any Sequence from 4 down to 0. "
                    + "Only used when restrictDemigodGrazing is enabled.")
            .defineInRange("awakenedMinGraziableSequence", 4, 0, 4);

    /**
     * Capped at 7 and may be 0. This count is separate from which Sequences qualify, which the
     * previous entry decides.
     */
    public static final ModConfigSpec.IntValue AWAKENED_DEMIGOD_SOULS = BUILDER
            .comment("How many demigod-tier souls (Sequence 4 down to awakenedMinGraziableSequence) "
                    + "the Awakened Creeping Hunger can hold at once. "
                    + "Only used when restrictDemigodGrazing is enabled.")
            .defineInRange("awakenedDemigodSouls", 1, 0, 7);

    /**
     * Decimal value with the same floor of 0 and cap of 1,000,000 as the Gaze drain rate.
     */
    public static final ModConfigSpec.DoubleValue CHARM_SPIRITUALITY_COST = BUILDER
            .comment("Spirituality spent to bind one Sea God Charm. The default of 100 is about twice an average Sequence 7 ability (55).")
            .defineInRange("charmSpiritualityCost", 100.0D, 0.0D, 1_000_000.0D);

    /**
     * At the stated 24000 ticks per day, the default 90 days is 2,160,000 ticks and the maximum
     * 3650 days is 87,600,000.
     */
    public static final ModConfigSpec.IntValue CHARM_LIFETIME_DAYS = BUILDER
            .comment("Days until a Sea God Charm loses all its spirituality (1 day = 24000 ticks). 90 = three months of 30 days.")
            .defineInRange("charmLifetimeDays", 90, 1, 3650);

    public static final ModConfigSpec.IntValue GAZE_DURATION_SECONDS = BUILDER
            .comment("How many seconds the Sea God Scepter's Gaze lasts before you are pulled back to where you started.")
            .defineInRange("gazeDurationSeconds", 60, 5, 600);

    /**
     * With both Gaze defaults, a full 60-second Gaze drains 60 × 150 = 9000 spirituality.
     */
    public static final ModConfigSpec.DoubleValue GAZE_SPIRITUALITY_PER_SECOND = BUILDER
            .comment("Spirituality drained per second while gazing. The default is about one median Sequence 5 ability (150) per second.")
            .defineInRange("gazeSpiritualityPerSecond", 150.0D, 0.0D, 1_000_000.0D);

    public static final ModConfigSpec.BooleanValue GAZE_REQUIRES_CASTLE = BUILDER
            .comment("If true, Gaze only works inside your own Sefirah Castle. If false (default), it works anywhere.")
            .define("gazeRequiresSefirahCastle", false);

    /**
     * Each of the six STAFF_ANOMALY switches toggles one family on its own, so any combination can
     * be enabled.
     */
    public static final ModConfigSpec.BooleanValue STAFF_ANOMALY_POWER = BUILDER
            .comment("Staff of the Stars anomalies: power (wrong power, backlash, shuffled ability wheel).")
            .define("staffAnomalyPower", true);

    public static final ModConfigSpec.BooleanValue STAFF_ANOMALY_MIND = BUILDER
            .comment("Staff of the Stars anomalies: mind (blanking out, Mental Plague).")
            .define("staffAnomalyMind", true);

    public static final ModConfigSpec.BooleanValue STAFF_ANOMALY_BODY = BUILDER
            .comment("Staff of the Stars anomalies: body (Cursed animal form, shrinking, growing, Mutated).")
            .define("staffAnomalyBody", true);

    public static final ModConfigSpec.BooleanValue STAFF_ANOMALY_SPACE = BUILDER
            .comment("Staff of the Stars anomalies: space (displacement, swapping places).")
            .define("staffAnomalySpace", true);

    public static final ModConfigSpec.BooleanValue STAFF_ANOMALY_FORTUNE = BUILDER
            .comment("Staff of the Stars anomalies: fortune (bad luck, stray lightning, a sudden storm).")
            .define("staffAnomalyFortune", true);

    public static final ModConfigSpec.BooleanValue STAFF_ANOMALY_ECHO = BUILDER
            .comment("Staff of the Stars anomalies: hostile echoes of figures the staff has stared at (high Panic only).")
            .define("staffAnomalyEchoFigures", true);

    /**
     * Kept apart from the six family switches, which each name a kind of anomaly rather than a
     * situation.
     */
    public static final ModConfigSpec.BooleanValue STAFF_AMBIENT_ANOMALIES = BUILDER
            .comment("Strange things happen around an unsealed Staff of the Stars that nobody is holding. Inside a Sefirah Castle it is sealed and calm.")
            .define("staffAmbientAnomalies", true);

    /**
     * A per-minute chance p means one slip every 1/p minutes on average. 0.005 is about one per
     * 200 minutes, and the stowed default 0.0005 about one per 2000.
     */
    public static final ModConfigSpec.DoubleValue STAFF_SLIP_CHANCE_DROPPED = BUILDER
            .comment("Chance per minute that a dropped, unsealed Staff of the Stars teleports far away. Very small by default. 0 turns it off.")
            .defineInRange("staffSlipChanceDropped", 0.005D, 0.0D, 1.0D);

    public static final ModConfigSpec.DoubleValue STAFF_SLIP_CHANCE_STOWED = BUILDER
            .comment("Chance per minute that an unsealed Staff of the Stars carried in a pack (not in hand) slips away. Very small by default. 0 turns it off.")
            .defineInRange("staffSlipChanceStowed", 0.0005D, 0.0D, 1.0D);

    /**
     * At 20 ticks per second, the default 35 minutes is 35 × 60 × 20 = 42,000 ticks between
     * pulses.
     */
    public static final ModConfigSpec.IntValue BLOOD_DRAIN_INTERVAL_MINUTES = BUILDER
            .comment("Minutes between the Sea God Scepter's Blood Drain pulses while it is carried (20 ticks per second).")
            .defineInRange("bloodDrainIntervalMinutes", 35, 1, 100_000);

    /**
     * A multiplier rather than a probability, hence the wide 0 to 1000 range with 1.0 as the
     * neutral value.
     */
    public static final ModConfigSpec.DoubleValue QILANGOS_SPAWN_RATE = BUILDER
            .comment("How often Qilangos spawns naturally in the Overworld. 1.0 (default) is about as rare as an ocean monument. 0 = never, 0.1 = almost never, 0.5 = rarer, 2 = twice as common, 4 = any region (still uncommon), 20 = fairly common, 100+ = very common. Spawn eggs, commands and spawners are not affected.")
            .defineInRange("qilangosSpawnRate", 1.0D, 0.0D, 1000.0D);

    public static final ModConfigSpec.BooleanValue DIE_ENABLED = BUILDER
            .comment("Enables the Die of Probability behaviour on the base mod's Dice of Probability item.")
            .define("dieEnabled", true);

    /**
     * The defaults give a 10 to 40 minute window, a spread of 30 minutes between the shortest and
     * longest delay.
     */
    public static final ModConfigSpec.IntValue DIE_REROLL_MIN_MINUTES = BUILDER
            .comment("Shortest time in game minutes before the die changes its face.")
            .defineInRange("dieRerollMinMinutes", 10, 1, 100_000);

    public static final ModConfigSpec.IntValue DIE_REROLL_MAX_MINUTES = BUILDER
            .comment("Longest time in game minutes before the die changes its face.")
            .defineInRange("dieRerollMaxMinutes", 40, 1, 100_000);

    /**
     * With the default 150, each extra step from the middle moves luck by another 150, so faces
     * nearer 1 or 6 swing further.
     */
    public static final ModConfigSpec.IntValue DIE_LUCK_PER_FACE = BUILDER
            .comment("Luck added or removed for each step away from the middle of the die. "
                    + "Faces 1-3 subtract, faces 4-6 add. Face 1 and 6 are the strongest.")
            .defineInRange("dieLuckPerFace", 150, 0, 100_000);

    /**
     * Capped at 128 blocks. At 0 the leak is off, so DIE_LEAK_FRACTION then has nothing to scale.
     */
    public static final ModConfigSpec.IntValue DIE_LEAK_RADIUS = BUILDER
            .comment("Blocks around a carried die whose creatures are also touched by its luck. 0 turns the leak off.")
            .defineInRange("dieLeakRadius", 16, 0, 128);

    /**
     * At the defaults, a holder swing of 150 leaks as 0.4 × 150 = 60 onto nearby creatures.
     */
    public static final ModConfigSpec.DoubleValue DIE_LEAK_FRACTION = BUILDER
            .comment("Share of the holder's luck swing that leaks onto nearby creatures.")
            .defineInRange("dieLeakFraction", 0.4D, 0.0D, 1.0D);

    /**
     * At 0.03 per minute, a face-1 holder can expect a calamity about every 33 minutes.
     */
    public static final ModConfigSpec.DoubleValue DIE_FACE_ONE_DEATH_PER_MINUTE = BUILDER
            .comment("Chance per minute that a holder showing face 1 is struck by a calamity: lightning, "
                    + "a falling anvil and a blast, all at once. Almost always fatal. A totem of undying "
                    + "still works. Blocks are not destroyed.")
            .defineInRange("dieFaceOneDeathPerMinute", 0.03D, 0.0D, 1.0D);

    /**
     * Face 2 at 0.02 per minute averages one accident per 50 minutes.
     */
    public static final ModConfigSpec.DoubleValue DIE_FACE_TWO_ACCIDENT_PER_MINUTE = BUILDER
            .comment("Chance per minute that a holder showing face 2 is struck by one random calamity "
                    + "(lightning, a falling anvil or a blast). Lethal if already hurt.")
            .defineInRange("dieFaceTwoAccidentPerMinute", 0.02D, 0.0D, 1.0D);

    /**
     * Must stay after every define call. Static initialisers run in textual order, so an entry
     * declared below this line would not be in the built spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private LotmmiConfig() {
    }
}
