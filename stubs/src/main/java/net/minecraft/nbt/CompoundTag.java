/** Stand-in for Minecraft 1.19.2's CompoundTag: named values; typed getters give 0/""/false/empty when missing. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128347_(String key, double v) { values.put(key, v); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public void m_128356_(String key, long v) { values.put(key, v); }
    public void m_128359_(String key, String v) { values.put(key, v); }
    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public void m_128405_(String key, int v) { values.put(key, v); }

    @Nullable
    public Tag m_128365_(String key, Tag tag) {
        // The replaced value is returned only when it was itself a tag, such as a nested compound;
        // a replaced number, string or flag gives null here, unlike Minecraft, which returns the
        // replaced tag of any type.
        return values.put(key, tag) instanceof Tag previous ? previous : null;
    }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }
}
