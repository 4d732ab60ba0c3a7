// Stand-in for the Bukkit 1.13 API: what a plugin.yml says.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        return (Map<String, Object>) yaml.getOrDefault("commands", Collections.emptyMap());
    }

    /**
     * Only a default of true grants anything here; Bukkit's op and not op values count as no
     * grant.
     */
    @SuppressWarnings("unchecked")
    public boolean isDefaultPermission(String permission) {
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", Collections.emptyMap());
        return permissions.containsKey(permission) && "true".equals(String.valueOf(permissions.get(permission).get("default")));
    }
}
