/** Stand-in for Minecraft 1.19.2's LayerDefinition: a mesh with its texture size, baked into a ModelPart tree. */
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class LayerDefinition {
    private final MeshDefinition mesh;
    public final int textureWidth, textureHeight;

    private LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) {
        this.mesh = mesh;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /** create */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh, textureWidth, textureHeight);
    }

    // host: bake the mesh, as the game does for each registered layer
    public ModelPart bakeRoot() {
        return mesh.m_171576_().bake("root");
    }
}
