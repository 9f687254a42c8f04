/** Stand-in for Minecraft 1.19.2's ModelPart: a baked part (rotations, named children). */
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

public final class ModelPart {
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    // host: its name under its parent, its children
    public final String name;
    private final Map<String, ModelPart> children;

    public ModelPart(String name, Map<String, ModelPart> children) {
        this.name = name;
        this.children = children;
    }

    /** getChild: the named child; a name the definition never made is an error, as in the game. */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** getAllParts: this part, then every descendant. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    /** resetPose: back to the pose it was baked with, unturned (PartPose.offset makes every part so). */
    public void m_233569_() {
        f_104203_ = 0;
        f_104204_ = 0;
        f_104205_ = 0;
    }
}
