/*
 * Registers the mod's sound events in a deferred register under the "the_arrival" namespace, one
 * field per sound, each created through reg. The fields hold RegistryObject handles whose
 * SoundEvent exists only after the register has run.
 */
package com.fenverex.registry;

import com.fenverex.FenveRex;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    /**
     * This must stay above the sound fields: their initialisers call reg, which would hit a null
     * register if this were declared later.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "the_arrival");

    /**
     * Keys use a "visitor." prefix for the entity's sounds and "world." for the two ambient ones,
     * for example "visitor.footstep".
     */
    public static final RegistryObject<SoundEvent> FOOTSTEP = reg("visitor.footstep");
    public static final RegistryObject<SoundEvent> FOOTSTEP_DISTANT = reg("visitor.footstep_distant");
    public static final RegistryObject<SoundEvent> KNOCK = reg("visitor.knock");
    public static final RegistryObject<SoundEvent> KNOCK_HEAVY = reg("visitor.knock_heavy");
    public static final RegistryObject<SoundEvent> BREATHING = reg("visitor.breathing");
    public static final RegistryObject<SoundEvent> WHISPER = reg("visitor.whisper");
    public static final RegistryObject<SoundEvent> APPEAR = reg("visitor.appear");
    public static final RegistryObject<SoundEvent> DISAPPEAR = reg("visitor.disappear");
    public static final RegistryObject<SoundEvent> HUNT = reg("visitor.hunt");
    public static final RegistryObject<SoundEvent> HEARTBEAT = reg("visitor.heartbeat");
    public static final RegistryObject<SoundEvent> GROWL = reg("visitor.growl");
    public static final RegistryObject<SoundEvent> SCREAM = reg("visitor.scream");
    public static final RegistryObject<SoundEvent> STING = reg("visitor.sting");
    public static final RegistryObject<SoundEvent> TWIG = reg("visitor.twig");
    public static final RegistryObject<SoundEvent> DOOR = reg("visitor.door");
    public static final RegistryObject<SoundEvent> TAP = reg("visitor.tap");
    public static final RegistryObject<SoundEvent> DIGGING = reg("visitor.digging");
    public static final RegistryObject<SoundEvent> WORLD_AMBIENT = reg("world.ambient");
    public static final RegistryObject<SoundEvent> WORLD_WIND = reg("world.wind");

    /**
     * The same name is used as the registry key and, through FenveRex.id, as the SoundEvent's
     * location. Because of this the two cannot drift apart.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        // The supplier defers creating the SoundEvent until registration. For example,
        // reg("visitor.knock") adds the key "visitor.knock" and builds its event from
        // FenveRex.id("visitor.knock").
        return SOUNDS.register(name, () -> new SoundEvent(FenveRex.id(name)));
    }

    /**
     * The class has no instances; it only holds static registrations.
     */
    private ModSounds() {}
}
