package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's ConfigurationSection, written from the Masks plugin's calls: an in-memory
 * section over a LinkedHashMap whose nested sections are ConfigurationSections. Paths are dotted.
 */
public class ConfigurationSection {

    /** Own values in insertion (file) order; a nested section is a ConfigurationSection. */
    protected final Map<String, Object> map = new LinkedHashMap<>();
    /** Consulted by the getters and contains when a path is missing here; may be null. */
    protected ConfigurationSection defaults;

    public Object get(String path) {
        String[] parts = path.split("\\.");
        ConfigurationSection section = this;
        for (int i = 0; i < parts.length - 1 && section != null; i++) {
            Object child = section.map.get(parts[i]);
            section = child instanceof ConfigurationSection ? (ConfigurationSection) child : null;
        }
        Object value = section == null ? null : section.map.get(parts[parts.length - 1]);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public Object get(String path, Object def) {
        Object value = get(path);
        return value == null ? def : value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** Stores value at path, creating sections on the way; sections and maps are copied, null removes. */
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        ConfigurationSection section = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.map.get(parts[i]);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null) return;
                child = new ConfigurationSection();
                section.map.put(parts[i], child);
            }
            section = (ConfigurationSection) child;
        }
        String key = parts[parts.length - 1];
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof ConfigurationSection) {
            section.map.put(key, copyOf(((ConfigurationSection) value).map));
        } else if (value instanceof Map) {
            section.map.put(key, copyOf((Map<?, ?>) value));
        } else {
            section.map.put(key, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        set(path, new ConfigurationSection());
        return getConfigurationSection(path);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(getValues(deep).keySet());
    }

    /** Own values; when deep, every section (as itself) and, after it, everything under it by full path. */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
            if (deep && entry.getValue() instanceof ConfigurationSection) {
                Map<String, Object> inner = ((ConfigurationSection) entry.getValue()).getValues(true);
                for (Map.Entry<String, Object> sub : inner.entrySet()) {
                    values.put(entry.getKey() + "." + sub.getKey(), sub.getValue());
                }
            }
        }
        return values;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return isScalar(value) ? String.valueOf(value) : def;
    }

    /** The list's scalar elements as strings; an empty list when path holds no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                if (isScalar(element)) list.add(String.valueOf(element));
            }
        }
        return list;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public double getDouble(String path) {
        return getDouble(path, 0);
    }

    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    private static boolean isScalar(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character;
    }

    /** A new section holding map's entries, nested maps and sections copied as sections. */
    protected static ConfigurationSection copyOf(Map<?, ?> source) {
        ConfigurationSection copy = new ConfigurationSection();
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ConfigurationSection) value = copyOf(((ConfigurationSection) value).map);
            else if (value instanceof Map) value = copyOf((Map<?, ?>) value);
            if (value != null) copy.map.put(String.valueOf(entry.getKey()), value);
        }
        return copy;
    }
}
