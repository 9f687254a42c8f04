/** Stand-in for Minecraft 1.19.2's CubeListBuilder: a part's boxes; nothing is drawn here, so none are kept. */
package net.minecraft.client.model.geom.builders;

public final class CubeListBuilder {
    /** create */
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) { return this; }

    /** mirror */
    public CubeListBuilder m_171480_() { return this; }

    /** addBox: origin (x, y, z) and size (w, h, d) in model units. */
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) { return this; }
}
