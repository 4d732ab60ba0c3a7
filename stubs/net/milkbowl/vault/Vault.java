// Stand-in for the Vault plug-in: present, so that DalriTix registers its Economy.
package net.milkbowl.vault;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
}
