/** Stand-in for Minecraft 1.19.2's Quaternion: a rotation, kept as its unit axis and its angle in degrees. */
package com.mojang.math;

import java.util.Locale;

public final class Quaternion {
    private final Vector3f axis;
    private final float degrees;

    public Quaternion(Vector3f axis, float degrees) {
        this.axis = axis;
        this.degrees = degrees;
    }

    /** Short form: rotZ(180) for 180 degrees about +Z. */
    @Override
    public String toString() {
        return "rot" + (axis.x != 0 ? "X" : axis.y != 0 ? "Y" : "Z") + "(" + num(degrees) + ")";
    }

    /** A number in short form for printed transforms: at most 3 decimals, no trailing zeros. */
    public static String num(double v) {
        String t = String.format(Locale.ROOT, "%.3f", v).replaceAll("0+$", "").replaceAll("\\.$", "");
        return t.equals("-0") ? "0" : t;
    }
}
