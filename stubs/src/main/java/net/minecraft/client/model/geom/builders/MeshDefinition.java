/** Stand-in for Minecraft 1.19.2's MeshDefinition: holds a model's root part definition. */
package net.minecraft.client.model.geom.builders;

public final class MeshDefinition {
    private final PartDefinition root = new PartDefinition();

    public MeshDefinition() {
    }

    /** getRoot */
    public PartDefinition m_171576_() {
        return root;
    }
}
