/** Stand-in for Minecraft 1.19.2's DoorBlock: a two-block door with facing, open and half. */
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Doors here carry only facing, open and half, lacking vanilla's hinge and powered properties.
 */
public class DoorBlock extends Block {
    public static final DirectionProperty f_52726_ = new DirectionProperty("facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final BooleanProperty f_52727_ = new BooleanProperty("open");
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = new EnumProperty<>("half", DoubleBlockHalf.class,
            List.of(DoubleBlockHalf.UPPER, DoubleBlockHalf.LOWER));
    private final boolean wooden;

    /** Host: a door; only wooden doors open by hand. */
    public DoorBlock(String id, boolean wooden) {
        super(id, Kind.THIN, wooden ? SoundType.WOOD : SoundType.METAL, id, Set.of());
        this.wooden = wooden;
        var values = new LinkedHashMap<Property<?>, Comparable<?>>();
        values.put(f_52726_, Direction.NORTH);
        values.put(f_52730_, DoubleBlockHalf.LOWER);
        values.put(f_52727_, false);
        defaultState = new BlockState(this, values);
    }

    public static boolean m_52817_(BlockState state) {
        return state.m_60734_() instanceof DoorBlock d && d.wooden;
    }

    /** Opens or closes the door at {@code pos} and its other half. */
    public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.m_61143_(f_52727_) == open) return;
        // Vanilla plays the door sound and emits a game event here; this stub does neither.
        level.m_46597_(pos, state.setValue(f_52727_, open));
        BlockPos other = state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        BlockState o = level.m_8055_(other);
        if (o.m_60713_(this)) level.m_46597_(other, o.setValue(f_52727_, open));
    }
}
