// Stand-in for the Bukkit 1.13 API: the Minecraft server, reduced to what the plug-in calls and
// what the console (org.bukkit.craftbukkit.Console) needs to join players and run commands.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The console drives this concrete class through its op, join and quit methods; Bukkit's Server is
 * an interface, and its dispatchCommand returns a boolean where this one returns nothing.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final Logger logger = new Logger("Minecraft", null) {
    };
    private final CommandSender console = this::print;
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public File getFolder() {
        return folder;
    }

    public void print(String text) {
        out.println(text);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return logger;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * The lookup is case-sensitive, unlike Bukkit's getPlayerExact, which ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public boolean isOp(String name) {
        return ops.contains(name);
    }

    public void op(String name) {
        ops.add(name);
        print("Made " + name + " a server operator");
    }

    public Player join(String name) {
        if (players.containsKey(name)) {
            print(name + " is already online");
            return players.get(name);
        }
        Player player = new Player(this, name);
        players.put(name, player);
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        if (players.remove(name) != null) {
            print(name + " left the game");
        }
    }

    /** Runs "name arg arg..." as the sender typed it, through the plug-in whose plugin.yml has the command. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        JavaPlugin plugin = pluginManager.getCommandOwner(words[0].toLowerCase());
        if (plugin == null) {
            sender.sendMessage("Unknown command. Commands: dalritix, admin, money, paytime, bank");
            return;
        }
        // The boolean that onCommand returns is dropped, so a false result sends no usage message
        // as Bukkit's plugin commands do, and aliases are never looked up.
        plugin.onCommand(sender, plugin.getCommand(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
