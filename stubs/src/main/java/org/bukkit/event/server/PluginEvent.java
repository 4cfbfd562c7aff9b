// Stand-in for the Bukkit API's org.bukkit.event.server.PluginEvent: a plug-in was enabled.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class PluginEvent extends Event {
}
