// Stand-in for Minecraft 1.21.1: a map of named values as the game saves them (booleans kept as bytes).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return number(key).intValue() != 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public String getString(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    private Number number(String key) {
        return values.get(key) instanceof Number number ? number : 0;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((key, value) -> {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(key).append(':');
            if (value instanceof String) {
                // A string value is written between plain double quotes with nothing escaped,
                // unlike the game's SNBT output, which escapes quotes and backslashes inside it.
                out.append('"').append(value).append('"');
            } else {
                out.append(value).append(value instanceof Byte ? "b" : value instanceof Long ? "L" : "");
            }
        });
        return out.append('}').toString();
    }
}
