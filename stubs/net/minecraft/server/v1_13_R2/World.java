// Stand-in for Minecraft's server code (NMS 1.13): a world, only for Hologram to compile.
package net.minecraft.server.v1_13_R2;

public class World {
}
