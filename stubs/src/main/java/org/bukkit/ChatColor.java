// Stand-in for the Bukkit API's org.bukkit.ChatColor: the colours the plug-in uses, each printing its colour code.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), BLUE('9'),
    GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
