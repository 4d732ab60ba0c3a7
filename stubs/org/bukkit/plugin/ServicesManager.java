// Stand-in for the Bukkit 1.13 API: services that plug-ins offer each other, one provider a service.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Plugin and priority are ignored and a later provider replaces the earlier, unlike
        // Bukkit, which keeps all by priority.
        providers.put(service, provider);
    }

    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
