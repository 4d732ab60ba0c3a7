// Stand-in for the Bukkit 1.13 API: the colour codes the plug-in uses, as § text.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), YELLOW('e'), AQUA('b');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
