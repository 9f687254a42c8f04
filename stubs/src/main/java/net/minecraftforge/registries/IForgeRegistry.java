/** Stand-in for Forge's IForgeRegistry: named entries of one kind, filled during the register event. */
package net.minecraftforge.registries;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    /** The entry of that name, or null when there is none. */
    @Nullable
    V getValue(ResourceLocation key);
}
