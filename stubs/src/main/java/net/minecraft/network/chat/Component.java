/** Stand-in for Minecraft 1.19.2's Component: chat text, literal or translated from the mods' en_us.json. */
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown: translations resolved, formats not drawn. */
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }
}
