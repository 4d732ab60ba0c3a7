// Stand-in for Minecraft's server code (NMS 1.13): chat text, only for Hologram to compile.
package net.minecraft.server.v1_13_R2;

public interface IChatBaseComponent {
    class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            return new IChatBaseComponent() {
            };
        }
    }
}
