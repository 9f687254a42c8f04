/** Stand-in for Minecraft 1.19.2's ItemStack: a stack of one item, as the mod makes them. */
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
    private final Item item;

    public ItemStack(ItemLike item) { this.item = item.m_5456_(); }

    @Override public String toString() { return "1 " + item; }
}
