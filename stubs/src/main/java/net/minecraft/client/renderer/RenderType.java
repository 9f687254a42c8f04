/** Stand-in for Minecraft 1.19.2's RenderType: how a texture is drawn (kind + texture). */
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    // host: the kind of drawing and the texture it draws with
    public final String kind;
    public final ResourceLocation texture;

    private RenderType(String kind, ResourceLocation texture) {
        this.kind = kind;
        this.texture = texture;
    }

    /** eyes: full-bright, emissive drawing of an eyes texture. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    @Override
    public String toString() {
        return kind + " " + texture;
    }
}
