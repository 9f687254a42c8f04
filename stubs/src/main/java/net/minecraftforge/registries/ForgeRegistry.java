/** Stand-in for Forge's ForgeRegistry: a map from names to entries, refilled on each boot. */
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override public ResourceLocation getRegistryName() { return name; }
    @Override public V getValue(ResourceLocation key) { return entries.get(key); }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(entries.keySet()); }

    @Override
    public void register(ResourceLocation key, V value) {
        if (entries.putIfAbsent(key, value) != null)
            throw new IllegalStateException("Duplicate registration " + key + " in " + name);
    }

    /** Host: empties the registry before a boot fills it again. */
    public void clear() {
        entries.clear();
    }
}
