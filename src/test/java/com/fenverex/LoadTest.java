/*
 * Boots a client-side host whose common config sets the starting stage to 1 and whose client
 * config sets the Visitor World fog distance. It then checks what registration produced: the
 * visitor entity type under its id, five attribute values, nineteen registered sounds, two config
 * values and a joining player's starting stage.
 */
package com.fenverex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenverex.registry.ModEntities;
import com.fenverex.registry.ModSounds;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Job 1: the host finds and constructs the mod: its entity type, attributes, sounds and configs. */
class LoadTest {
    @Test
    void loadsEntityAttributesSoundsAndConfigs() throws Exception {
        TestHost h = TestHost.boot(Dist.CLIENT, "[stalking]\nstartingStage = 1\n", "visitorWorldFogDistance = 40.0\n");
        assertEquals(ModEntities.VISITOR.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("the_arrival:visitor")));
        AttributeSupplier a = MinecraftServer.ATTRIBUTES.get(ModEntities.VISITOR.get());
        // The five attribute values are compared as one list in this order, so a failure shows all
        // of them at once.
        assertEquals(List.of(300.0, 0.3, 5.0, 96.0, 1.0), List.of(a.value(Attributes.f_22276_), a.value(Attributes.f_22279_),
                a.value(Attributes.f_22281_), a.value(Attributes.f_22277_), a.value(Attributes.f_22278_)));
        int sounds = 0;
        for (Field f : ModSounds.class.getFields()) {
            // Each public field is read with a null receiver, as static fields are; it counts only
            // when it holds a RegistryObject and the sound registry returns that same object for
            // its id.
            if (f.get(null) instanceof RegistryObject<?> ro && ForgeRegistries.SOUND_EVENTS.getValue(ro.getId()) == ro.get()) sounds++;
        }
        assertEquals(19, sounds);
        assertEquals(new ResourceLocation("the_arrival:visitor.knock"), ModSounds.KNOCK.get().getLocation());
        assertEquals(40.0, ArrivalConfig.VISITOR_WORLD_FOG.get());
        // Neither config file written above sets this, so 6 comes from the config's own fallback.
        assertEquals(6, ArrivalConfig.MAX_ACTIVE_VISITORS.get());
        h.join("Dev");
        assertTrue(h.run("arrival status Dev").get(0).startsWith("Dev: stage 1, exposure 6 min, intro 4,"));
    }
}
