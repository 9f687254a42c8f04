/** Stand-in for Minecraft 1.19.2's ClientboundSetTitlesAnimationPacket: title fade-in, stay and fade-out ticks. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet<ClientGamePacketListener> {
    @Override
    public String toString() {
        return "titles " + fadeIn + " " + stay + " " + fadeOut;
    }
}
