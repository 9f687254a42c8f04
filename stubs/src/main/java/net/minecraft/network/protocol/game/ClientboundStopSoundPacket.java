/** Stand-in for Minecraft 1.19.2's ClientboundStopSoundPacket: stop a sound, or all of a source (null = any). */
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public record ClientboundStopSoundPacket(@Nullable ResourceLocation name, @Nullable SoundSource source)
        implements Packet<ClientGamePacketListener> {
    @Override
    public String toString() {
        return "stopsound " + (name == null ? "*" : name) + " " + (source == null ? "*" : source.getName());
    }
}
