/** Stand-in for Minecraft 1.19.2's ClientboundSetSubtitleTextPacket: the subtitle text. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetSubtitleTextPacket(Component text) implements Packet<ClientGamePacketListener> {
    /**
     * Prints as subtitle plus the quoted shown text, a form of this stub's own, since Minecraft's
     * packet keeps the default toString.
     */
    @Override
    public String toString() {
        return "subtitle \"" + text.getString() + "\"";
    }
}
