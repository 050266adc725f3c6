// Stand-in of the Bukkit API for HealPlus: only the members that the plug-in and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getDisplayName();

	boolean hasPermission(String permission);

	boolean isSneaking();

	void setHealth(int health);

	void setFoodLevel(int foodLevel);

	void setFireTicks(int fireTicks);
}
