/** Stand-in for Minecraft 1.19.2's EnumProperty: a property over enum values. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    public EnumProperty(String name, Class<T> type, List<T> values) { super(name, type, values); }
}
