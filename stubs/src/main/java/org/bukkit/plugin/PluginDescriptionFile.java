// Stand-in for the Bukkit API. (plugin.yml)
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    /**
     * Nothing is validated here, so a missing key reads as "null", while Bukkit throws
     * InvalidDescriptionException.
     */
    public PluginDescriptionFile(InputStream stream) { yaml = new Yaml().load(stream); }

    public String getName() { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return String.valueOf(yaml.get("main")); }
    public List<String> getDepend() { return (List<String>) yaml.getOrDefault("depend", List.of()); }
    public Map<String, Map<String, Object>> getCommands() { return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of()); }
}
