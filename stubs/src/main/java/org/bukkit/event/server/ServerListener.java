// Stand-in for the Bukkit API's org.bukkit.event.server.ServerListener.
package org.bukkit.event.server;

import org.bukkit.event.Listener;

public class ServerListener implements Listener {
    public void onPluginEnabled(PluginEvent event) {
    }
}
