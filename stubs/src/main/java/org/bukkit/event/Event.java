// Stand-in for the Bukkit API's org.bukkit.event.Event, with the one type and priority the plug-in uses.
package org.bukkit.event;

public abstract class Event {
    public enum Type {
        PLUGIN_ENABLE
    }

    public enum Priority {
        Monitor
    }
}
