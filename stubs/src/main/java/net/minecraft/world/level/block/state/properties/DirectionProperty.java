/** Stand-in for Minecraft 1.19.2's DirectionProperty: a property over directions. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    public DirectionProperty(String name, List<Direction> values) { super(name, Direction.class, values); }
}
