// Stand-in for a Minecraft server's start (CraftBukkit): makes a server in a folder, loads and enables
// the plug-in from plugin.yml, and reads console lines from standard input while the clock ticks
// 20 times a second, on one thread:
//   join <name> | quit <name> | op <name> | die <name> | as <name> <command> [args] | reload | stop
//   any other line runs as a console command.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Console {
    private final Server server;

    public Console(File folder, PrintStream out) throws Exception {
        server = new Server(folder, out);
        // Each new Console replaces the static server here, whereas Bukkit's real setServer throws
        // once a server is already set.
        Bukkit.setServer(server);
        server.getPluginManager().loadPlugins();
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 3);
        String verb = words[0];
        if (verb.isEmpty()) {
            return true;
        }
        if (verb.equals("stop")) {
            server.getPluginManager().disablePlugins();
            return false;
        }
        if (verb.equals("reload")) {
            server.getPluginManager().disablePlugins();
            server.getPluginManager().loadPlugins();
            server.print("Reload complete.");
            return true;
        }
        if (!verb.matches("join|quit|op|die|as")) {
            server.dispatchCommand(server.getConsoleSender(), line);
            return true;
        }
        if (words.length < 2 || (verb.equals("as") && words.length < 3)) {
            server.print("Usage: join <name> | quit <name> | op <name> | die <name> | as <name> <command> [args] | reload | stop");
            return true;
        }
        String name = words[1];
        if (verb.equals("join")) {
            server.join(name);
        } else if (verb.equals("quit")) {
            server.quit(name);
        } else if (verb.equals("op")) {
            server.op(name);
        } else if (server.getPlayerExact(name) == null) {
            server.print(name + " is not online");
        } else if (verb.equals("die")) {
            Player player = server.getPlayerExact(name);
            server.print(name + " died");
            server.getPluginManager().callEvent(new PlayerDeathEvent(player));
        } else {
            server.dispatchCommand(server.getPlayerExact(name), words[2]);
        }
        return true;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "server"), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime() + 50_000_000L;
        boolean running = true;
        while (running) {
            String line = lines.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
            try {
                if (line != null) {
                    running = console.handle(line);
                } else {
                    console.tick(1);
                    next += 50_000_000L;
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }
}
