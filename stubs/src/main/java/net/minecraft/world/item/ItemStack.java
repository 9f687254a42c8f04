/** Stand-in for Minecraft 1.19.2's ItemStack: an item and a count. */
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public final Item item;
    public final int count;

    public ItemStack(ItemLike item) {
        this.item = item.m_5456_();
        this.count = 1;
    }

    @Override public String toString() { return count + " " + item; }
}
