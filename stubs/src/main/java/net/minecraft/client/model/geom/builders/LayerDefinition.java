/** Stand-in for Minecraft 1.19.2's LayerDefinition: a mesh baked into a ModelPart tree; nothing is drawn here, so the texture size is not kept. */
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) {
        this.mesh = mesh;
    }

    /** create */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh);
    }

    // host: bake the mesh, as the game does for each registered layer
    public ModelPart bakeRoot() {
        return mesh.m_171576_().bake("root");
    }
}
