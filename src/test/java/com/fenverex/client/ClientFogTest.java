/*
 * Renders client frames for a player in the overworld, then in the Visitor World, then underwater
 * there, and checks the logged fog planes, shapes and colour against a client config fog distance
 * of 100.
 */
package com.fenverex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.fenverex.TestHost;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;

/** Job 15: the Visitor World's fog, from the client config; the overworld's and water's own fog stay. */
class ClientFogTest {

    /**
     * Remembers the log size, renders one frame and returns only the new lines with the given
     * prefix; VisitorRenderTest filters its visitor draws through this too.
     */
    static List<String> frame(TestHost host, Minecraft mc, String prefix) {
        int from = host.server.log.size();
        mc.frame();
        return host.server.log.subList(from, host.server.log.size()).stream().filter(l -> l.startsWith(prefix)).toList();
    }

    @Test
    void visitorWorldFogFollowsTheClientConfig() {
        TestHost host = TestHost.boot(Dist.CLIENT, null, "visitorWorldFogDistance = 100.0\n");
        Minecraft mc = Minecraft.start(host.server, "Dev");
        // The configured 100.0 appears nowhere here: overworld fog keeps its 192 end, with terrain
        // fog starting at 172.8.
        assertEquals(List.of("frame: fog sky 0.0-192.0 CYLINDER terrain 172.8-192.0 CYLINDER colour 0.75 0.85 1.0"),
                frame(host, mc, "frame: fog"));

        host.run("arrival world Dev");
        // Both planes now end at the configured 100.0.
        assertEquals(List.of("frame: fog sky 0.0-100.0 SPHERE terrain 8.0-100.0 SPHERE colour 0.46 0.47 0.48"),
                frame(host, mc, "frame: fog"));

        // Under water only the colour is the mod's; the planes stay the water's.
        ServerPlayer dev = host.server.m_6846_().byName("Dev");
        dev.f_19853_.m_46597_(new BlockPos(dev.m_146892_()), Blocks.WATER.m_49966_());
        assertEquals(List.of("frame: fog water sky -8.0-96.0 CYLINDER terrain -8.0-96.0 CYLINDER colour 0.46 0.47 0.48"),
                frame(host, mc, "frame: fog"));
    }
}
