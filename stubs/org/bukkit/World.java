// Stand-in for the Bukkit 1.13 API: a world, only for Hologram to compile.
package org.bukkit;

public interface World {
}
