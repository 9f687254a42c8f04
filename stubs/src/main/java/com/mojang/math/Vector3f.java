/** Stand-in for Minecraft 1.19.2's Vector3f: a 3-float vector; the unit axes give rotations about themselves. */
package com.mojang.math;

public final class Vector3f {
    public static final Vector3f f_122227_ = new Vector3f(0, 0, 1);
    // host: the +Y axis the renderer turns a body about
    public static final Vector3f YP = new Vector3f(0, 1, 0);

    public final float x, y, z;

    private Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** rotationDegrees: the quaternion turning by {@code degrees} about this axis. */
    public Quaternion m_122240_(float degrees) {
        return new Quaternion(this, degrees);
    }
}
