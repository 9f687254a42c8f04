package com.fenverex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fenverex.TestHost;
import com.fenverex.entity.VisitorEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;

/** Job 16: a visitor near the local player is drawn through the renderer and model the mod registered. */
class VisitorRenderTest {

    static String drawn(TestHost host, Minecraft mc) {
        host.ticks(1); // the server sends what the client draws
        List<String> lines = ClientFogTest.frame(host, mc, "frame: the_arrival:visitor");
        assertEquals(1, lines.size(), lines::toString);
        return lines.get(0);
    }

    @Test
    void visitorIsDrawnPerPose() {
        TestHost host = TestHost.boot(Dist.CLIENT, null, null);
        Minecraft mc = Minecraft.start(host.server, "Dev");
        host.run("arrival event Dev FIELD_WATCHER");
        String stand = drawn(host, mc);
        assertTrue(stand.contains(" texture the_arrival:textures/entity/visitor.png"
                + " eyes the_arrival:textures/entity/visitor_eyes.png shadow 0.3 transforms rotY("), stand);
        assertFalse(stand.contains("name") || stand.contains("translate(0,-0.52,0)"), stand);

        // A block two above its feet is a low ceiling: it crouches, legs bent.
        VisitorEntity v = (VisitorEntity) host.server.m_129783_().entities().stream()
                .filter(e -> e instanceof VisitorEntity).findFirst().orElseThrow();
        BlockPos roof = v.m_20183_().m_6630_(2);
        host.run("setblock " + roof.m_123341_() + " " + roof.m_123342_() + " " + roof.m_123343_() + " stone");
        String crouch = drawn(host, mc);
        assertTrue(crouch.contains("translate(0,-0.52,0)") && crouch.contains("right_leg=0.9/0/0"), crouch);

        // Hanging from a ceiling: lifted, flipped, arms along the body, no shadow.
        host.run("fill -16 69 -16 16 69 16 stone", "arrival event Dev HANGING");
        String hang = drawn(host, mc);
        assertTrue(hang.contains("shadow 0.0") && hang.contains("translate(0,3.05,0) rotZ(180)")
                && hang.contains("right_arm=3.1/"), hang);

        // Another player's visitor is not sent to Dev (onlyTargetSeesVisitor), so it is not drawn.
        host.join("Alice");
        host.run("arrival calm Dev 60", "tp Alice 40 64 40", "arrival event Alice FIELD_WATCHER");
        assertTrue(host.ticks(1).stream().anyMatch(l -> l.startsWith("[Alice] + the_arrival:visitor")));
        assertEquals(List.of(), ClientFogTest.frame(host, mc, "frame: the_arrival:visitor"));
    }
}
