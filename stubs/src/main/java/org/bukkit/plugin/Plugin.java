// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

public interface Plugin {
    boolean isEnabled();
}
