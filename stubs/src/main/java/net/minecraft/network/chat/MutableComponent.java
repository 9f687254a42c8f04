/** Stand-in for Minecraft 1.19.2's MutableComponent: a literal or translatable text with formats. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /** Host: translation key to English text, from every mod root's assets/&lt;ns&gt;/lang/en_us.json. */
    public static final Map<String, String> LANG = new ConcurrentHashMap<>();

    private final String text;
    private final boolean translatable;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        Collections.addAll(this.formats, formats);
        return this;
    }

    public List<ChatFormatting> formats() { return formats; }

    @Override
    public String getString() {
        return translatable ? LANG.getOrDefault(text, text) : text;
    }

    @Override
    public String toString() { return getString(); }
}
