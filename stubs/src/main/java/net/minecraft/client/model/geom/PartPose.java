/** Stand-in for Minecraft 1.19.2's PartPose: a part's pivot; nothing is drawn here, so none is kept. */
package net.minecraft.client.model.geom;

public final class PartPose {
    private PartPose() {
    }

    /** offset: pivot at (x, y, z), no rotation. */
    public static PartPose m_171419_(float x, float y, float z) {
        return new PartPose();
    }
}
