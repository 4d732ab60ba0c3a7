// Stand-in for CraftBukkit 1.13: a Bukkit world over the server's own world, only for Hologram to compile.
package org.bukkit.craftbukkit.v1_13_R2;

import net.minecraft.server.v1_13_R2.World;

public class CraftWorld implements org.bukkit.World {
    private final World handle = new World();

    public World getHandle() {
        return handle;
    }
}
