// Stand-in of the Bukkit API for HealPlus: only the members that the plug-in and the stand-in server call.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	/** Records the listener's @EventHandler methods, for the server to call with the events that it fires. */
	void registerEvents(Listener listener, Plugin plugin);
}
