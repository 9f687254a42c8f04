/** Stand-in for Minecraft 1.19.2's Property: a named block state property with its possible values. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    public final String name;
    public final Class<T> type;
    public final List<T> values;

    protected Property(String name, Class<T> type, List<T> values) {
        this.name = name;
        this.type = type;
        this.values = values;
    }

    /** Host: the value written as text ("north", "true"), or null. */
    public T parse(String text) {
        for (T v : values) if (v.toString().equals(text)) return v;
        return null;
    }

    @Override public String toString() { return name; }
}
