/** Stand-in for Minecraft 1.19.2's Quaternion: a rotation (i, j, k, r) built from an axis and an angle. */
package com.mojang.math;

import java.util.Locale;

public final class Quaternion {
    public final float i, j, k, r;

    public Quaternion(Vector3f axis, float radians) {
        float s = (float) Math.sin(radians / 2);
        this.i = axis.x * s;
        this.j = axis.y * s;
        this.k = axis.z * s;
        this.r = (float) Math.cos(radians / 2);
    }

    /** Short form: rotZ(180) for a turn about a unit axis, else rot(deg about x,y,z). */
    @Override
    public String toString() {
        double s = Math.sqrt(i * i + j * j + k * k);
        double deg = Math.toDegrees(2 * Math.atan2(s, r));
        if (s < 1e-6) return "rot(0)";
        double x = i / s, y = j / s, z = k / s;
        if (Math.abs(x) > 0.9999) return "rotX(" + num(deg * Math.signum(x)) + ")";
        if (Math.abs(y) > 0.9999) return "rotY(" + num(deg * Math.signum(y)) + ")";
        if (Math.abs(z) > 0.9999) return "rotZ(" + num(deg * Math.signum(z)) + ")";
        return String.format(Locale.ROOT, "rot(%s about %s,%s,%s)", num(deg), num(x), num(y), num(z));
    }

    /** A number in short form for printed transforms: at most 3 decimals, no trailing zeros. */
    public static String num(double v) {
        String t = String.format(Locale.ROOT, "%.3f", v).replaceAll("0+$", "").replaceAll("\\.$", "");
        return t.equals("-0") ? "0" : t;
    }
}
