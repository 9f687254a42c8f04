/** Stand-in for Forge's ForgeRegistry: a map from names to entries, refilled on each boot. */
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    @Override public void register(ResourceLocation key, V value) { entries.put(key, value); }
    @Override public V getValue(ResourceLocation key) { return entries.get(key); }

    /** Host: empties the registry before a boot fills it again. */
    public void clear() {
        entries.clear();
    }
}
