// Stand-in for the Bukkit 1.13 API: loads the plug-in named by plugin.yml on the class path (and the
// Vault stand-in), enables and disables them, and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /**
     * A listener's exception is rethrown and ends the dispatch, where Bukkit logs it and goes on.
     * Only public handlers are found, and priorities are ignored, so listeners run in the order
     * they were registered.
     */
    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public void loadPlugins() throws Exception {
        enable(new Yaml().load("name: Vault\nversion: 1.7.3\nmain: net.milkbowl.vault.Vault"));
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            enable(new Yaml().load(in));
        }
    }

    private void enable(Map<String, Object> yaml) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(yaml);
        JavaPlugin plugin = Class.forName(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        File folder = new File(server.getFolder(), "plugins");
        folder.mkdirs();
        plugin.init(server, description, new File(folder, description.getName()), new File(folder, description.getName() + ".jar"));
        plugins.put(description.getName(), plugin);
        plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
    }

    /**
     * Plug-ins are disabled in load order, Vault first, whereas Bukkit disables them in reverse.
     */
    public void disablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
            server.getScheduler().cancelTasks(plugin);
            listeners.values().removeIf(owner -> owner == plugin);
        }
        plugins.clear();
    }

    public boolean isDefaultPermission(String permission) {
        return plugins.values().stream().anyMatch(plugin -> plugin.getDescription().isDefaultPermission(permission));
    }

    /**
     * Only names listed under commands match, never aliases.
     */
    public JavaPlugin getCommandOwner(String command) {
        return plugins.values().stream().filter(plugin -> plugin.getDescription().getCommands().containsKey(command)).findFirst().orElse(null);
    }
}
