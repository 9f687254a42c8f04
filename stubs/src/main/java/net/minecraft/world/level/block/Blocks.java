/** Stand-in for Minecraft 1.19.2's Blocks: the blocks the mod names and the host builds with, by name. */
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Kind;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.common.Tags;

/**
 * Holds a small set of blocks by id, with byName and parseState lookups that vanilla's Blocks
 * class does not have.
 */
public class Blocks {
    private static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    public static final Block AIR = reg("air", Kind.AIR, SoundType.EMPTY);
    public static final Block STONE = reg("stone", Kind.CUBE, SoundType.STONE, BlockTags.f_13061_);
    public static final Block f_50440_ = reg("grass_block", Kind.CUBE, SoundType.GRASS, BlockTags.f_144274_);
    public static final Block f_152544_ = reg("moss_block", Kind.CUBE, SoundType.MOSS, BlockTags.f_144274_);
    public static final Block f_49994_ = reg("gravel", Kind.CUBE, SoundType.GRAVEL);
    public static final Block f_50062_ = reg("sandstone", Kind.CUBE, SoundType.STONE);
    public static final Block f_50394_ = reg("red_sandstone", Kind.CUBE, SoundType.STONE);
    public static final Block f_50129_ = reg("clay", Kind.CUBE, SoundType.GRAVEL);
    public static final Block f_50081_ = reg("torch", Kind.OPEN, SoundType.WOOD);
    public static final Block f_50082_ = add(new Block("minecraft:wall_torch", Kind.OPEN, SoundType.WOOD, "minecraft:torch", Set.of()));
    public static final Block f_50139_ = reg("soul_torch", Kind.OPEN, SoundType.WOOD);
    public static final Block f_50140_ = add(new Block("minecraft:soul_wall_torch", Kind.OPEN, SoundType.WOOD, "minecraft:soul_torch", Set.of()));
    public static final Block WATER = reg("water", Kind.FLUID, SoundType.EMPTY);

    // Host: blocks reached only by name (setblock, fill, the flat layers).
    static {
        reg("bedrock", Kind.CUBE, SoundType.STONE);
        reg("dirt", Kind.CUBE, SoundType.GRAVEL, BlockTags.f_144274_);
        reg("sand", Kind.CUBE, SoundType.SAND, BlockTags.f_13029_);
        // Vanilla's snow block uses the snow sound type; here it steps like sand.
        reg("snow_block", Kind.CUBE, SoundType.SAND, BlockTags.f_144279_);
        reg("ice", Kind.CLEAR, SoundType.GLASS, BlockTags.f_13047_);
        reg("terracotta", Kind.CUBE, SoundType.STONE, BlockTags.f_198156_);
        reg("cobblestone", Kind.CUBE, SoundType.STONE);
        reg("netherrack", Kind.CUBE, SoundType.NETHERRACK);
        reg("end_stone", Kind.CUBE, SoundType.STONE);
        reg("oak_planks", Kind.CUBE, SoundType.WOOD);
        reg("oak_log", Kind.CUBE, SoundType.WOOD, BlockTags.f_13106_);
        reg("oak_leaves", Kind.CLEAR, SoundType.GRASS, BlockTags.f_13035_);
        reg("glass", Kind.CLEAR, SoundType.GLASS, Tags.Blocks.GLASS);
        reg("glass_pane", Kind.THIN, SoundType.GLASS, Tags.Blocks.GLASS_PANES);
        add(new DoorBlock("minecraft:oak_door", true));
        add(new DoorBlock("minecraft:iron_door", false));
    }

    @SafeVarargs
    private static Block reg(String name, Kind kind, SoundType sound, TagKey<Block>... tags) {
        return add(new Block("minecraft:" + name, kind, sound, "minecraft:" + name, Set.of(tags)));
    }

    private static Block add(Block b) {
        BY_NAME.put(b.id, b);
        return b;
    }

    /** Host: the block named "minecraft:oak_door" or "oak_door", or null. */
    public static Block byName(String id) {
        return BY_NAME.get(id.contains(":") ? id : "minecraft:" + id);
    }

    /** Host: a state written as in commands, e.g. "oak_door[facing=east,half=upper]". */
    public static BlockState parseState(String text) {
        int b = text.indexOf('[');
        String name = b < 0 ? text : text.substring(0, b);
        Block block = byName(name);
        if (block == null) throw new IllegalArgumentException("Unknown block type '" + name + "'");
        BlockState s = block.m_49966_();
        if (b < 0) return s;
        if (!text.endsWith("]")) throw new IllegalArgumentException("Expected ']' in " + text);
        // Unlike vanilla's command parser, "oak_door[]" throws here for a property named '', and a
        // repeated key such as "open=true,open=false" keeps the last value where vanilla reports a
        // duplicate.
        for (String kv : text.substring(b + 1, text.length() - 1).split(",")) {
            String[] p = kv.split("=", 2);
            s = with(s, p[0], p.length > 1 ? p[1] : "", name);
        }
        return s;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState s, String key, String value, String name) {
        for (Property<?> p : s.getProperties()) {
            if (!p.name.equals(key)) continue;
            @SuppressWarnings("unchecked") Property<T> tp = (Property<T>) p;
            T v = tp.parse(value);
            if (v == null) throw new IllegalArgumentException("Block " + name + " does not accept '" + value + "' for " + key);
            return s.setValue(tp, v);
        }
        throw new IllegalArgumentException("Block " + name + " does not have property '" + key + "'");
    }
}
