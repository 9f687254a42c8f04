/** Stand-in for Minecraft 1.19.2's ClientLevel: the client's copy of the level its player is in (key, type, time). */
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> key, DimensionType type) {
        super(key, type, true);
    }
}
