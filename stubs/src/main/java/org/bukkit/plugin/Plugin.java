// Stand-in of the Bukkit API for HealPlus: only the members that the plug-in and the stand-in server call.
package org.bukkit.plugin;

/** What PluginManager.registerEvents takes as the plug-in that a listener belongs to. */
public interface Plugin {
}
