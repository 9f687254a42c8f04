/** Stand-in for Minecraft 1.19.2's FogRenderer: works out a frame's fog (colour, sky and terrain planes) with the Forge events. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public final class FogRenderer {
    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }

    private FogRenderer() {
    }

    // host: the frame's fog as one line: the colour, then each pass's planes (a cancelled RenderFog supplies its own)
    public static String fog(Level level, FogType type, float renderDistance) {
        float[] c = colour(level, type);
        ViewportEvent.ComputeFogColor colour = new ViewportEvent.ComputeFogColor(c[0], c[1], c[2]);
        MinecraftForge.EVENT_BUS.post(colour);
        StringBuilder line = new StringBuilder("fog");
        if (type != FogType.NONE) line.append(' ').append(type.name().toLowerCase());
        for (FogMode mode : FogMode.values()) {
            ViewportEvent.RenderFog fog = defaults(mode, type, renderDistance);
            if (!MinecraftForge.EVENT_BUS.post(fog)) fog = defaults(mode, type, renderDistance);
            line.append(mode == FogMode.FOG_SKY ? " sky " : " terrain ").append(fog.getNearPlaneDistance()).append('-')
                    .append(fog.getFarPlaneDistance()).append(' ').append(fog.getFogShape());
        }
        return line.append(" colour ").append(colour.getRed()).append(' ').append(colour.getGreen()).append(' ')
                .append(colour.getBlue()).toString();
    }

    /** The game's own planes (the camera is in water or in nothing here): water's, else out to the render distance. */
    private static ViewportEvent.RenderFog defaults(FogMode mode, FogType type, float far) {
        if (type == FogType.WATER) return new ViewportEvent.RenderFog(mode, type, -8f, 96f, FogShape.CYLINDER);
        return new ViewportEvent.RenderFog(mode, type,
                mode == FogMode.FOG_SKY ? 0f : far - Math.max(4f, Math.min(64f, far / 10f)), far, FogShape.CYLINDER);
    }

    /** The game's own colour: water's, else a day or night sky, the nether's red or the void's dark. */
    private static float[] colour(Level level, FogType type) {
        if (type == FogType.WATER) return new float[] {0.05f, 0.15f, 0.4f};
        if (level.m_6042_().f_223549_()) {
            return level.dayTime % 24000 < 13000 ? new float[] {0.75f, 0.85f, 1f} : new float[] {0.04f, 0.04f, 0.08f};
        }
        return level.m_6042_().f_63856_() ? new float[] {0.2f, 0.03f, 0.03f} : new float[] {0.04f, 0.03f, 0.05f};
    }
}
