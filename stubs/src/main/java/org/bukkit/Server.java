// Stand-in of the Bukkit API for HealPlus: only the members that the plug-in and the stand-in server call.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	Player[] getOnlinePlayers();

	/** The online player whose name equals the given one, ignoring case; null when none. */
	Player getPlayer(String name);

	PluginManager getPluginManager();

	/** Sends the message to the console and to every online player. */
	int broadcastMessage(String message);
}
