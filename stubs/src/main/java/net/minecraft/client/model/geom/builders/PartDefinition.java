/** Stand-in for Minecraft 1.19.2's PartDefinition: an unbaked part (named children). */
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public final class PartDefinition {
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition() {
    }

    /** addOrReplaceChild: a new child under this name (replacing any earlier one), returned. */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition();
        children.put(name, child);
        return child;
    }

    // host: bake this definition and its children into parts
    ModelPart bake(String name) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((n, c) -> baked.put(n, c.bake(n)));
        return new ModelPart(name, baked);
    }
}
