/** Stand-in for Minecraft 1.19.2's Minecraft: the singleplayer client; each frame (no window) prints its fog and the entities it draws when they change. */
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public ClientLevel f_91073_;

    // host: the integrated server, the local player's name, the renderers and what the last frame showed
    private static final float RENDER_DISTANCE = 192f;
    private final MinecraftServer server;
    private final String playerName;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.create();
    private String lastFog;
    private Map<Integer, String> lastDrawn = new HashMap<>();

    private Minecraft(MinecraftServer server, String playerName) {
        this.server = server;
        this.playerName = playerName;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    // host: the client of a booted server, its local player joined
    public static Minecraft start(MinecraftServer server, String playerName) {
        instance = new Minecraft(server, playerName);
        server.m_6846_().join(playerName);
        return instance;
    }

    // host: one frame: the client level follows the player's, then its fog and the entities it was sent near the camera
    public void frame() {
        ServerPlayer player = server.m_6846_().byName(playerName);
        if (player == null || player.m_213877_()) {
            f_91073_ = null;
            return;
        }
        Level level = player.f_19853_;
        if (f_91073_ == null || f_91073_.m_46472_() != level.m_46472_()) {
            f_91073_ = new ClientLevel(level.m_46472_(), level.m_6042_());
        }
        f_91073_.setDayTime(level.m_46468_());
        Vec3 eye = player.m_146892_();
        FogType type = level.m_8055_(new BlockPos(eye)).m_60819_() == FluidState.WATER ? FogType.WATER : FogType.NONE;
        String fog = FogRenderer.fog(f_91073_, type, RENDER_DISTANCE);
        if (!fog.equals(lastFog)) server.print("frame: " + fog);
        lastFog = fog;
        Map<Integer, String> drawn = new HashMap<>();
        for (Entity e : level.entities()) {
            EntityRenderer<?> renderer = renderers.get(e.type());
            double dx = e.m_20185_() - eye.f_82479_, dy = e.m_20186_() - eye.f_82480_, dz = e.m_20189_() - eye.f_82481_;
            // The client has only the entities the server sends this player (ChunkMap's tracked set).
            if (renderer == null || e.m_213877_() || !player.tracked.contains(e) || !e.m_6783_(dx * dx + dy * dy + dz * dz)) continue;
            String[] line = draw(renderer, e, level);
            // A line when what the client knows of the entity or how it is placed changes, not at
            // each step of its animation.
            String seen = e.entityData() + line[0];
            drawn.put(e.m_19879_(), seen);
            if (!seen.equals(lastDrawn.get(e.m_19879_()))) server.print("frame: " + e + " " + line[0] + line[1]);
        }
        lastDrawn = drawn;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String[] draw(EntityRenderer renderer, Entity e, Level level) {
        PoseStack pose = new PoseStack();
        MultiBufferSource buffers = new MultiBufferSource();
        BlockPos at = e.m_20183_();
        int light = level.m_45517_(LightLayer.SKY, at) << 20 | level.m_45517_(LightLayer.BLOCK, at) << 4;
        renderer.m_7392_(e, e.m_146908_(), 0f, pose, buffers, light);
        return new String[] {String.join(" ", buffers.drawn) + " shadow " + renderer.shadowRadius() + " transforms "
                + String.join(" ", pose.transforms), " parts " + ((LivingEntityRenderer<?, ?>) renderer).model().parts()};
    }
}
