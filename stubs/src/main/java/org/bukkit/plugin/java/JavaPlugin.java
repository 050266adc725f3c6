// Stand-in of the Bukkit API for HealPlus: only the members that the plug-in and the stand-in server call.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;

	/** Called by the server that loads the plug-in, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** Returns false, so that the server sends the command's usage. */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final Server getServer() {
		return server;
	}
}
