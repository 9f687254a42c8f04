/** Stand-in for Minecraft 1.19.2's BooleanProperty: a true/false property. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) { super(name, Boolean.class, List.of(true, false)); }
}
