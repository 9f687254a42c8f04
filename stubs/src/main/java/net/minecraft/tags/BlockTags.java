/** Stand-in for Minecraft 1.19.2's BlockTags: the block tags the mod reads. */
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Holds only the eight block tag keys the mod reads, each named by its location.
 */
public final class BlockTags {
    public static final TagKey<Block> f_13029_ = new TagKey<>("minecraft:sand");
    public static final TagKey<Block> f_13035_ = new TagKey<>("minecraft:leaves");
    public static final TagKey<Block> f_13047_ = new TagKey<>("minecraft:ice");
    public static final TagKey<Block> f_13061_ = new TagKey<>("minecraft:base_stone_overworld");
    public static final TagKey<Block> f_13106_ = new TagKey<>("minecraft:logs");
    public static final TagKey<Block> f_144274_ = new TagKey<>("minecraft:dirt");
    public static final TagKey<Block> f_144279_ = new TagKey<>("minecraft:snow");
    public static final TagKey<Block> f_198156_ = new TagKey<>("minecraft:terracotta");
}
