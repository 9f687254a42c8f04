/** Stand-in for Minecraft 1.19.2's StateHolder: an owner plus property values. */
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    protected final Map<Property<?>, Comparable<?>> values;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.type.cast(v);
    }

    /** Host: the properties this state has. */
    public Set<Property<?>> getProperties() { return values.keySet(); }

    /** Host: a copy of this state with one property changed. */
    public <T extends Comparable<T>> S setValue(Property<T> p, T value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " on " + owner);
        // Minecraft rejects a value the property does not allow and returns the one shared state
        // for the new combination; this stub stores any value in a fresh map.
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return create(m);
    }

    protected abstract S create(Map<Property<?>, Comparable<?>> values);

    /**
     * Minecraft compares states by identity, because each combination exists only once; here the
     * owner and the values are compared.
     */
    @Override public boolean equals(Object o) {
        return o instanceof StateHolder<?, ?> s && s.owner == owner && s.values.equals(values);
    }

    @Override public int hashCode() { return owner.hashCode() * 31 + values.hashCode(); }
}
