/** Stand-in for Minecraft 1.19.2's RenderType: how a texture is drawn; only the eyes kind is made here. */
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    /** eyes: full-bright, emissive drawing of an eyes texture. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType(texture);
    }

    @Override
    public String toString() {
        return "eyes " + texture;
    }
}
