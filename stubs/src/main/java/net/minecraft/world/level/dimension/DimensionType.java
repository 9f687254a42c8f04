/** Stand-in for Minecraft 1.19.2's DimensionType: sky light, ceiling, build height and fixed time of a dimension. */
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

public record DimensionType(boolean f_223549_, boolean f_63856_, int minY, int height, OptionalLong fixedTime) {
}
