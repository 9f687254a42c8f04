/*
 * Defines the mod's settings as two Forge config specs built once in a static initializer. The
 * common spec is split into stalking, hunts, visitor_world and sound sections, and the client spec
 * holds only the Visitor World fog distance. Each public value field is a handle whose current
 * setting is read with get() where it is used, as ClientEvents does for the fog distance. FenveRex
 * registers COMMON_SPEC as the COMMON config and CLIENT_SPEC as the CLIENT config.
 */
package com.fenverex;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ArrivalConfig {

    /**
     * Both specs are assigned at the end of the static block, after every value has been defined
     * on its builder, so each spec holds all the entries defined on its builder.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final ForgeConfigSpec CLIENT_SPEC;

    /**
     * Each handle is assigned once in the static block. Its value comes from the loaded config
     * file and falls back to the default given to define or defineInRange.
     */
    public static final ForgeConfigSpec.DoubleValue STALKING_INTENSITY;
    public static final ForgeConfigSpec.DoubleValue ESCALATION_SPEED;
    public static final ForgeConfigSpec.IntValue STARTING_STAGE;
    public static final ForgeConfigSpec.DoubleValue HUNT_FREQUENCY;
    public static final ForgeConfigSpec.IntValue HUNT_DURATION;
    public static final ForgeConfigSpec.DoubleValue HUNT_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue HUNTS_CAN_KILL;
    public static final ForgeConfigSpec.DoubleValue DIFFICULTY;
    public static final ForgeConfigSpec.BooleanValue VISITOR_WORLD_ENABLED;
    public static final ForgeConfigSpec.DoubleValue VISITOR_WORLD_CHANCE;
    public static final ForgeConfigSpec.IntValue VISITOR_WORLD_MAX_MINUTES;
    public static final ForgeConfigSpec.DoubleValue VISITOR_WORLD_FOG;
    public static final ForgeConfigSpec.DoubleValue SOUND_VOLUME;
    public static final ForgeConfigSpec.BooleanValue WORLD_INTERACTION;
    public static final ForgeConfigSpec.BooleanValue ONLY_TARGET_SEES;
    public static final ForgeConfigSpec.IntValue MAX_ACTIVE_VISITORS;
    public static final ForgeConfigSpec.BooleanValue AFFECT_CREATIVE;
    public static final ForgeConfigSpec.BooleanValue OTHER_DIMENSIONS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // push opens a named section, so the keys defined up to the next pop sit under stalking in
        // the common file.
        b.comment("The Arrival - gameplay settings. Defaults are the intended experience.").push("stalking");

        STALKING_INTENSITY = b.comment("How often The Visitor does something (sightings, sounds, interactions). 1.0 = intended, 2.0 = twice as often.")
                .defineInRange("stalkingIntensity", 1.0D, 0.1D, 5.0D);
        ESCALATION_SPEED = b.comment("How fast The Visitor becomes bolder over play time. 1.0 = first hunt after roughly 45 minutes of play.")
                .defineInRange("escalationSpeed", 1.0D, 0.1D, 20.0D);
        STARTING_STAGE = b.comment("Stage new players start at (0 = subtle first encounter, 3 = fully escalated).")
                .defineInRange("startingStage", 0, 0, 3);
        WORLD_INTERACTION = b.comment("Allow The Visitor to open doors and knock torches off walls.")
                .define("worldInteraction", true);
        ONLY_TARGET_SEES = b.comment("In multiplayer, only the stalked player can see and hear their Visitor.")
                .define("onlyTargetSeesVisitor", true);
        MAX_ACTIVE_VISITORS = b.comment("Maximum Visitors present on the server at once (performance / multiplayer pacing).")
                .defineInRange("maxActiveVisitors", 6, 1, 64);
        AFFECT_CREATIVE = b.comment("Stalk players in creative mode (they are never damaged).")
                .define("affectCreativePlayers", true);
        OTHER_DIMENSIONS = b.comment("Also stalk in modded overworld-like dimensions (sky, no ceiling). The Nether and End are never used.")
                .define("otherDimensions", false);
        // pop closes the current section before push opens the next one; without the pop, the
        // hunts keys would nest inside stalking.
        b.pop().push("hunts");

        // The range starts at 0.0 so hunts can be turned fully off, while stalkingIntensity and
        // escalationSpeed stop at 0.1.
        HUNT_FREQUENCY = b.comment("Hunt frequency multiplier. 0 disables hunts.")
                .defineInRange("huntFrequency", 1.0D, 0.0D, 10.0D);
        HUNT_DURATION = b.comment("Hunt length in seconds.")
                .defineInRange("huntDurationSeconds", 120, 20, 900);
        HUNT_DAMAGE = b.comment("Damage per hit during hunts (half-hearts).")
                .defineInRange("huntDamage", 5.0D, 0.0D, 100.0D);
        HUNTS_CAN_KILL = b.comment("If false, a hunt ends before The Visitor can kill you.")
                .define("huntsCanKill", false);
        DIFFICULTY = b.comment("Overall difficulty multiplier: hunt speed, persistence and aggression.")
                .defineInRange("difficulty", 1.0D, 0.25D, 3.0D);
        b.pop().push("visitor_world");

        VISITOR_WORLD_ENABLED = b.comment("Allow the door event to take players to the Visitor World.")
                .define("enabled", true);
        VISITOR_WORLD_CHANCE = b.comment("Multiplier for how often a knock is the special Visitor World knock.")
                .defineInRange("chance", 1.0D, 0.0D, 10.0D);
        VISITOR_WORLD_MAX_MINUTES = b.comment("After this many minutes The Visitor comes to collect you and returns you home. 0 = never.")
                .defineInRange("maxMinutes", 12, 0, 240);
        b.pop().push("sound");

        SOUND_VOLUME = b.comment("Volume multiplier for all Visitor sounds.")
                .defineInRange("volume", 1.0D, 0.0D, 2.0D);
        // Every push has been popped by this point, leaving the builder at the top level before
        // build.
        b.pop();
        COMMON_SPEC = b.build();

        // A second builder keeps the fog setting out of the common spec, so it is stored with the
        // client settings.
        ForgeConfigSpec.Builder c = new ForgeConfigSpec.Builder();
        // Defined with no push, this key sits at the top level of the client file; ClientEvents
        // reads it each time fog is computed.
        VISITOR_WORLD_FOG = c.comment("Fog distance (blocks) in the Visitor World.")
                .defineInRange("visitorWorldFogDistance", 64.0D, 16.0D, 512.0D);
        CLIENT_SPEC = c.build();
    }

    /**
     * Private constructor, because the class only carries static specs and handles.
     */
    private ArrivalConfig() {
    }
}
