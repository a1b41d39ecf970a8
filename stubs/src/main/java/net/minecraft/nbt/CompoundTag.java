// Stand-in for Minecraft's CompoundTag: named values of an entity's saved data.
package net.minecraft.nbt;

import java.util.LinkedHashMap;

public class CompoundTag extends LinkedHashMap<String, Object> {
    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /**
     * A value that is not a string gives its text here, while Minecraft gives an empty string.
     */
    public String getString(String key) {
        return String.valueOf(getOrDefault(key, ""));
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public boolean contains(String key) {
        return containsKey(key);
    }
}
