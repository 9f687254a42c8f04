/** Stand-in for Minecraft 1.19.2's ClientboundSoundPacket: a sound played at a position. */
package net.minecraft.network.protocol.game;

import java.util.Locale;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * The coordinates are kept as full doubles; Minecraft's packet stores them in eighths of a block.
 */
public record ClientboundSoundPacket(SoundEvent sound, SoundSource source, double x, double y, double z,
                                     float volume, float pitch, long seed) implements Packet<ClientGamePacketListener> {
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "sound %s %s %.2f %.2f %.2f volume %.2f pitch %.2f",
                sound.getLocation(), source.getName(), x, y, z, volume, pitch);
    }
}
