// Stand-in of the Bukkit API for HealPlus: only the members that the plug-in and the stand-in server call.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	void sendMessage(String message);

	Server getServer();
}
