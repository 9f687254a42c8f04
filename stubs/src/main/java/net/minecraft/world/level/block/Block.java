/** Stand-in for Minecraft 1.19.2's Block: a block type with its kind, sound, tags and item. */
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    public final String id;
    public final SoundType soundType;
    public final Set<TagKey<Block>> tags;
    private final Item item;
    protected BlockState defaultState;

    /** Host: a block named {@code id} ("minecraft:stone"), dropping the item {@code itemId}. */
    public Block(String id, Kind kind, SoundType sound, String itemId, Set<TagKey<Block>> tags) {
        super(kind);
        this.id = id;
        this.soundType = sound;
        this.item = new Item(itemId);
        this.tags = tags;
        this.defaultState = new BlockState(this, new LinkedHashMap<>());
    }

    public final BlockState m_49966_() { return defaultState; }

    @Override public Item m_5456_() { return item; }

    /** Drops the stack at the block; here the host prints it. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level instanceof ServerLevel sl) sl.server.print("item dropped: " + stack + " at " + pos.m_123344_());
    }

    @Override public String toString() { return id; }
}
