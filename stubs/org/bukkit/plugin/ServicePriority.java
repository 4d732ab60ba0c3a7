// Stand-in for the Bukkit 1.13 API: a service provider's priority.
package org.bukkit.plugin;

public enum ServicePriority {
    Highest
}
