// Stand-in for the Bukkit 1.13 API: an online player; messages to it print as "[name] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final Server server;
    private final String name;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Player getPlayer() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    /**
     * An op holds every permission here, even one whose plugin.yml default is false, which Bukkit
     * would deny.
     */
    public boolean hasPermission(String permission) {
        return server.isOp(name) || server.getPluginManager().isDefaultPermission(permission);
    }

    public void kickPlayer(String message) {
        server.print(name + " lost connection: " + message);
        server.quit(name);
    }
}
