/** Stand-in for Minecraft 1.19.2's TagKey: the name of a tag; blocks list the tags they belong to. */
package net.minecraft.tags;

public final class TagKey<T> {
    public final String location;

    public TagKey(String location) { this.location = location; }
}
