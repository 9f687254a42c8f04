/** Stand-in for Minecraft 1.19.2's MutableComponent: a literal or translatable text; formats are not drawn here. */
package net.minecraft.network.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /** Host: translation key to English text, from every mod root's assets/&lt;ns&gt;/lang/en_us.json. */
    public static final Map<String, String> LANG = new ConcurrentHashMap<>();

    private final String text;
    private final boolean translatable;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** The printed text carries no formats, so they are not kept. */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String getString() {
        return translatable ? LANG.getOrDefault(text, text) : text;
    }
}
