// Stand-in for the Bukkit API. As in Bukkit: only get(path) falls back to the defaults; getString gives any value as text.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Map<?, ?> root = new LinkedHashMap<>();
    private YamlConfiguration defaults;

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return config;
    }

    public void load(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    /**
     * A top-level value that is not a map becomes an empty config, while Bukkit's load throws
     * InvalidConfigurationException.
     */
    public void load(Reader reader) { root = new Yaml().load(reader) instanceof Map<?, ?> map ? map : new LinkedHashMap<>(); }
    public void setDefaults(YamlConfiguration defaults) { this.defaults = defaults; }
    public Object get(String path) { return get(path, defaults == null ? null : defaults.get(path)); }
    public int getInt(String path, int def) { return get(path, null) instanceof Number n ? n.intValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path, null) instanceof Boolean b ? b : def; }

    public Object get(String path, Object def) {
        Object value = root;
        // Keys are matched as strings only, so a non-text YAML key is not found, while Bukkit
        // turns keys into text.
        for (String key : path.split("\\.")) if ((value = value instanceof Map<?, ?> map ? map.get(key) : null) == null) return def;
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<?> def = defaults != null && defaults.get(path) instanceof List<?> l ? l : List.of();
        List<String> result = new ArrayList<>();
        for (Object o : get(path, def) instanceof List<?> l ? l : def)
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
        return result;
    }
}
