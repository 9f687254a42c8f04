/** Stand-in for Minecraft 1.19.2's Mth: plain maths helpers. */
package net.minecraft.util;

public class Mth {
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float m_14031_(float a) { return (float) Math.sin(a); }

    public static float m_14089_(float a) { return (float) Math.cos(a); }

    public static int m_14107_(double v) { return (int) Math.floor(v); }

    public static int m_14143_(float v) { return (int) Math.floor(v); }

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** A double in [min, max). */
    public static double m_216263_(RandomSource r, double min, double max) {
        return min >= max ? min : min + r.m_188500_() * (max - min);
    }

    /** An int in [min, max], both included. */
    public static int m_216271_(RandomSource r, int min, int max) {
        return min >= max ? min : min + r.m_188503_(max - min + 1);
    }
}
