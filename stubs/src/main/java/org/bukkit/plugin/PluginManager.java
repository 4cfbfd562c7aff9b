// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager: holds the plug-ins by name and the
// registered listeners, and tells the listeners each time a plug-in is enabled.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEvent;
import org.bukkit.event.server.ServerListener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
        listeners.add(listener);
    }

    /** Enables the plug-in, then fires PLUGIN_ENABLE with it to every registered listener. */
    public void enablePlugin(String name, JavaPlugin plugin) {
        plugins.put(name, plugin);
        plugin.setEnabled(true);
        for (Listener listener : new ArrayList<>(listeners)) {
            ((ServerListener) listener).onPluginEnabled(new PluginEvent());
        }
    }
}
