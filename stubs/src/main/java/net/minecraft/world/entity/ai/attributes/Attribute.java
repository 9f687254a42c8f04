/** Stand-in for Minecraft 1.19.2's Attribute: an attribute with its default value. */
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    public final double defaultValue;

    public Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }
}
