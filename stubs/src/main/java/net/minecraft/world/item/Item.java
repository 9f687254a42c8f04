/** Stand-in for Minecraft 1.19.2's Item: an item kind, named by its id. */
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final String id;

    /** Host: the item named {@code id} ("minecraft:torch"). */
    public Item(String id) { this.id = id; }

    @Override public Item m_5456_() { return this; }

    @Override public String toString() { return id; }
}
