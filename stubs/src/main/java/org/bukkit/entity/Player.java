// Stand-in for the Bukkit API's org.bukkit.entity.Player: an online player, who can be sent messages.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
}
