/*
 * Removes a sneaking player's placed blacklisted block when they hold the place permission, then
 * restores health, hunger or fire state, each under its own permission.
 */
package com.welnora.healplus;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockListener implements Listener {
	public static HealPlus plugin;
	/**
	 * Each entry matching the placed type triggers the effects once.
	 */
	public static Material[] blacklist = new Material[] {
			Material.SPONGE
	};
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
        Material healBlock = event.getBlock().getType();
		Player player = event.getPlayer();
		for (Material other : blacklist) {
			if ((player.isSneaking()) && (player.hasPermission("hp.sponge.place")) && 
					(other == healBlock)) {
				// Setting the block to air consumes it, so no block remains in the world.
				event.getBlock().setType(Material.AIR);
				player.sendMessage(ChatColor.GREEN + "You healed yourself by placing a sponge");
				// 20 is the default full value for both health and food level.
				if (player.hasPermission("hp.sponge.heal"))
					player.setHealth(20);
				if (player.hasPermission("hp.sponge.feed"))
					player.setFoodLevel(20);
				if (player.hasPermission("hp.sponge.fire"))
					player.setFireTicks(0);
			}
		}
	}
}
