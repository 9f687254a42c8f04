/** Stand-in for Minecraft 1.19.2's Item: an item kind, one per id. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private static final Map<String, Item> BY_ID = new HashMap<>();
    public final String id;

    private Item(String id) { this.id = id; }

    /** Host: the item with this id. */
    public static synchronized Item of(String id) { return BY_ID.computeIfAbsent(id, Item::new); }

    @Override public Item m_5456_() { return this; }

    @Override public String toString() { return id; }
}
