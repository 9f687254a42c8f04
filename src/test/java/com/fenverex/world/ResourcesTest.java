/*
 * Checks that files the mod names are present on the test classpath and well formed. Each
 * RegistryObject field of ModSounds needs a sounds.json entry whose files begin with the Ogg
 * header, and there must be exactly 19 such fields. Two lang keys must resolve to English text,
 * the two entity textures must be 64 by 64 PNGs, and the Visitor World must load from its
 * dimension files.
 */
package com.fenverex.world;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import com.fenverex.FenveRex;
import com.fenverex.TestHost;
import com.fenverex.registry.ModSounds;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Job 17: the resources the mod names are shipped. */
class ResourcesTest {
    /**
     * Reads a classpath resource in full and fails the test when it is absent; try-with-resources
     * closes the stream.
     */
    private static byte[] bytes(String path) throws Exception {
        try (InputStream in = ResourcesTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, path + " missing");
            return in.readAllBytes();
        }
    }

    @Test
    void everySoundKeyHasAFileAndLangTexturesAndDimensionShip() throws Exception {
        TestHost h = TestHost.server();
        JsonObject sounds = JsonParser.parseString(new String(bytes("assets/the_arrival/sounds.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        int keys = 0;
        for (Field f : ModSounds.class.getFields()) {
            // Other public fields are skipped, and only RegistryObject fields count toward the
            // total.
            if (f.getType() != RegistryObject.class) continue;
            // Drops the the_arrival namespace so the key matches the top-level names in
            // sounds.json.
            String key = ((SoundEvent) ((RegistryObject<?>) f.get(null)).get()).getLocation().toString().replace("the_arrival:", "");
            JsonObject entry = sounds.getAsJsonObject(key);
            assertNotNull(entry, "no sounds.json entry for " + key);
            for (JsonElement s : entry.getAsJsonArray("sounds")) {
                // Each sound name is namespace:path, read from assets/namespace/sounds/path.ogg;
                // the file's first four bytes must spell OggS.
                String[] name = s.getAsString().split(":");
                assertEquals("OggS", new String(bytes("assets/" + name[0] + "/sounds/" + name[1] + ".ogg"), 0, 4, StandardCharsets.US_ASCII));
            }
            keys++;
        }
        // Adding or removing a sound field in ModSounds makes this fail until the number is
        // changed with it.
        assertEquals(19, keys);

        assertEquals("Something is visiting", Component.m_237115_("message.the_arrival.visiting").getString());
        assertEquals("The Visitor", Component.m_237115_("entity.the_arrival.visitor").getString());
        for (String t : new String[] {"visitor", "visitor_eyes"}) {
            byte[] png = bytes("assets/the_arrival/textures/entity/" + t + ".png");
            // A PNG stores width and height as big-endian ints at offsets 16 and 20, so a value of
            // 64 sits in their last bytes, 19 and 23.
            assertEquals(64, png[19]); // IHDR width
            assertEquals(64, png[23]); // IHDR height
        }

        // Fails unless the server built the level for FenveRex.VISITOR_WORLD.
        ServerLevel vw = h.server.m_129880_(FenveRex.VISITOR_WORLD);
        assertNotNull(vw, "the Visitor World is built from its dimension files");
        assertEquals(0, vw.m_141937_());
        assertTrue(vw.m_8055_(new BlockPos(5, 0, -7)).m_60713_(Blocks.f_50440_));
    }
}
