// Stand-in for the Bukkit API's org.bukkit.Server: the members the plug-in calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    void broadcastMessage(String message);

    PluginManager getPluginManager();

    Player getPlayer(String name);

    OfflinePlayer getOfflinePlayer(String name);
}
