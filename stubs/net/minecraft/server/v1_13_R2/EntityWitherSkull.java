// Stand-in for Minecraft's server code (NMS 1.13): a wither skull entity; nothing spawns it, it only
// lets Hologram compile.
package net.minecraft.server.v1_13_R2;

public class EntityWitherSkull {
    public EntityWitherSkull(World world) {
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
    }

    public void setCustomName(IChatBaseComponent name) {
    }
}
