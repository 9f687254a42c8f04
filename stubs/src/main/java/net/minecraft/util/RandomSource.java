/** Stand-in for Minecraft 1.19.2's RandomSource: a random number source backed by java.util.Random. */
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    boolean m_188499_();

    double m_188500_();

    float m_188501_();

    int m_188503_(int bound);

    long m_188505_();

    /** Host: a source with a fixed seed. */
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public boolean m_188499_() { return r.nextBoolean(); }

            public double m_188500_() { return r.nextDouble(); }

            public float m_188501_() { return r.nextFloat(); }

            public int m_188503_(int bound) { return r.nextInt(bound); }

            public long m_188505_() { return r.nextLong(); }
        };
    }
}
