/*
 * Links the lottery to the iConomy plugin: whenever a plugin is enabled and no iConomy instance is
 * held yet, it looks up the enabled plugin registered under that name, casts it and passes it to
 * lottery.setiConomy.
 */
package me.Obvilix.lottery;

import com.iConomy.iConomy;

import org.bukkit.event.server.PluginEvent;
import org.bukkit.event.server.ServerListener;
import org.bukkit.plugin.Plugin;

public class PluginListener extends ServerListener {
    @Override
    public void onPluginEnabled(PluginEvent event) {

        if (lottery.getiConomy() == null) {
            Plugin iConomy = lottery.getBukkitServer().getPluginManager().getPlugin("iConomy");

            if (iConomy != null) {
                if (iConomy.isEnabled()) {
                	lottery.setiConomy((iConomy)iConomy);
                	System.out.println("[(Plugin)] Successfully linked with iConomy.");
                }
            }
        }
    }
}
