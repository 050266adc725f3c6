/*
 * Handles the plugin's lifecycle and its heal, feed and version chat commands on a Bukkit server.
 * When the plugin is enabled it logs its name and version and registers a shared listener, and
 * when it is disabled it logs once more. onCommand first branches on whether the sender is a
 * player or the console. It then picks a handler from the alias typed and the number of arguments,
 * and changes health or food level for the sender, one named player or every online player. The
 * amounts in the chat messages are half of the set value, rounded down.
 */
package com.welnora.healplus;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * this class file is for onEnable() and onDisable(), as well as onCommand().
 * onEnable() and onDisable() are for what happens when plugins are loaded/unloaded.
 * onCommand() is for what happens when a command of this plugin is executed.
 */

public class HealPlus extends JavaPlugin {
	/**
	 * The logger is looked up by the name "Minecraft" instead of the plugin's own getLogger(), so
	 * its lines carry no plugin prefix; both lifecycle methods add the name by hand.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	public static HealPlus plugin;
	/**
	 * The listener is created once when the class loads, and that same instance is what onEnable
	 * registers, so it gets no events until the plugin is enabled.
	 */
	public static BlockListener bl = new BlockListener();
	
	/**
	 * This is being called when a plugin is disabled.
	 * It logs that the plugin has been disabled.
	 */
	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName()+" Has Been Disabled.");
	}
	
	/**
	 *  This is being called when a plugin is enabled.
	 *  It logs the version and registers the block listener with bukkit.
	 */
	@Override
	public void onEnable() {
		// getDescription reads plugin.yml, so the name and version logged here are whatever that
		// file declares.
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName()+" Version "+pdfFile.getVersion()+" Has Been Enabled!");
		PluginManager pm = this.getServer().getPluginManager();
		// Registering against this plugin ties the listener's lifetime to it, and Bukkit drops its
		// handlers when the plugin is disabled.
		pm.registerEvents(bl, this);
		
	}
	
	/**
	 * This module handles the /feed, /fp, /heal, /hp and /healplus commands, and their effects.
	 * It checks for permissions, try to parse the arguments assuming it looks (x y?)
	 * or (x)
	 * @param sender - The person who sends the command, can be a player, or console.
	 * @param cmd - The command declaration. Stuff like /heal
	 * @param commandLabel - The alias used to run the command, such as heal or hp.
	 * @param args - Currently accepts up to two arguments. More arguments give an invalid arguments count message.
	 * The first argument is the player (or * for everyone) to be healed/fed, the second one the amount.
	 * 
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Players get permission checks and may target themselves, while the console branch below
		// has no permission checks and always needs a target.
		if (sender instanceof Player)
		{
			Player player = (Player) sender;
			
			// Matching is on the alias typed rather than cmd.getName(), so only heal and hp reach
			// this branch, in any letter case.
			if (commandLabel.equalsIgnoreCase("heal") || commandLabel.equalsIgnoreCase("hp"))
			{
				if(player.hasPermission("hp.heal"))
				{
					// With no arguments the sender gets health 20, which is shown as 10 hearts
					// because one heart is two health points.
					if (args.length == 0){
					player.setHealth(20);
					player.setFireTicks(0); //Double check to make sure they're not on fire.
					sender.sendMessage(ChatColor.GREEN+"You have healed yourself by 10 hearts!");
					}	else if (args.length == 1){
							if (args[0].equalsIgnoreCase("*"))
							{
								// The online players are copied into a list once, so the loop
								// walks a fixed snapshot even if players join or leave while it
								// runs.
								List<Player> onlinePlayers = Arrays.asList(Bukkit.getServer().getOnlinePlayers());
								// Here the broadcast runs once, before the loop; the two-argument
								// form sends it once, after every player was set.
								Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE+"Healing all players");
								for (Player p : onlinePlayers)
								{
									p.setHealth(20);
									p.sendMessage(player.getDisplayName()+ChatColor.GREEN+" has set your health to 10 hearts!");
									sender.sendMessage(ChatColor.LIGHT_PURPLE+"You have set "+p.getDisplayName()+" to 10 hearts!");
								}
									
							} else{
								// A name that matches an online player always wins, so an argument
								// such as "14" heals a player of that name instead of setting the
								// sender's health.
								if (sender.getServer().getPlayer(args[0]) != null){
									Player p = sender.getServer().getPlayer(args[0]);
									p.setHealth(20);
									p.setFireTicks(0);
									p.sendMessage(player.getDisplayName()+ChatColor.GREEN+" has set your health to 10 hearts!");
									sender.sendMessage(ChatColor.LIGHT_PURPLE+"You have set "+p.getDisplayName()+" to 10 hearts!");
								} else {
									// The argument is parsed as the sender's own new health; text
									// that is neither a matching player nor a valid health
									// gets a message instead.
									try {
										// For example "/heal 14" sets health 14 and reports 14/2 =
										// 7 hearts, while "15" also reports 7 because of integer
										// division. Text that is not a number throws
										// NumberFormatException, a subclass of
										// IllegalArgumentException, so the catch below handles it.
										// Bukkit's setHealth also throws that type for values
										// outside the allowed range.
										player.setHealth(Integer.parseInt(args[0]));
										sender.sendMessage(ChatColor.GREEN+"You have set your health to "+Integer.parseInt(args[0])/2+" hearts!");
									} catch (IllegalArgumentException e) {
										sender.sendMessage(ChatColor.RED+"Review your arguments!");
									}
								}
							}
						}
						else if (args.length == 2){
							// A single try wraps both the number parsing and the setHealth calls,
							// so any bad amount ends in the same message.
							try {
								if (args[0].equalsIgnoreCase("*"))
								{
									List<Player> onlinePlayers = Arrays.asList(Bukkit.getServer().getOnlinePlayers());
									// The amount is parsed inside the loop. With nobody online
									// nothing is parsed, and the broadcast below is still sent
									// even if the amount is bad.
									for (Player p : onlinePlayers)
									{
										p.setHealth(Integer.parseInt(args[1]));
										sender.sendMessage(ChatColor.LIGHT_PURPLE+"You have set "+p.getDisplayName()+" to "+Integer.parseInt(args[1])/2+" hearts!");
									}
									Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE+"Healing all players");
								} else {
										// With two arguments, an unknown player name falls through
										// silently and no message reaches the sender.
										if (sender.getServer().getPlayer(args[0]) != null){
											Player p = sender.getServer().getPlayer(args[0]);
											p.setHealth(Integer.parseInt(args[1]));
											sender.sendMessage(ChatColor.LIGHT_PURPLE+"You have set "+p.getDisplayName()+" to "+Integer.parseInt(args[1])/2+" hearts!");
											p.sendMessage(player.getDisplayName()+ChatColor.GREEN+" has set your health to "+Integer.parseInt(args[1])/2+" hearts!");
										}
									}
							} catch (IllegalArgumentException e) {
								sender.sendMessage(ChatColor.RED+"Review your arguments!");
							}
							}
						else {
							sender.sendMessage(ChatColor.RED+"Review your arguments count!");
						}
				}
				else 
				{
					sender.sendMessage(ChatColor.DARK_RED+"You do not have access to that command");
				}
			}
				
				
			// This is a separate if and not an else-if, but the heal, feed and HealPlus aliases
			// never overlap, so at most one of these blocks runs.
			if (commandLabel.equalsIgnoreCase("feed") || commandLabel.equalsIgnoreCase("fp"))
			{
				if(player.hasPermission("hp.feed"))
				{
					if (args.length == 0)
					{
						// A food level of 20 is a full bar, shown as 10 drumsticks.
						player.setFoodLevel(20);
						sender.sendMessage(ChatColor.GREEN+"You have fed yourself by 10 drumsticks!");
					}
					else if (args.length == 1)
					{
						if (args[0].equalsIgnoreCase("*"))
						{
							List<Player> onlinePlayers = Arrays.asList(Bukkit.getServer().getOnlinePlayers());
							Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE+"Feeding all players");
							for (Player p : onlinePlayers)
							{
								p.setFoodLevel(20);
								p.sendMessage(player.getDisplayName()+ChatColor.GREEN+" has set your food level to 10 drumsticks!");
								sender.sendMessage(ChatColor.LIGHT_PURPLE+"You have set "+p.getDisplayName()+" to 10 drumsticks!");
							}
						} else
							if (sender.getServer().getPlayer(args[0]) != null)
							{
								// In this single-target case only the target is told; the sender
								// gets no confirmation.
								Player p = sender.getServer().getPlayer(args[0]);
								p.setFoodLevel(20);
								p.setFireTicks(0);
								p.sendMessage(player.getDisplayName()+ChatColor.GREEN+" has set your food level to 10 drumsticks!");
							}
							else 
							{
								try {
									// This is the sender's own food level. As with health, an
									// argument that is not a number is caught and answered with
									// the same message.
									player.setFoodLevel(Integer.parseInt(args[0]));
									sender.sendMessage(ChatColor.GREEN+"You have set your food level to "+Integer.parseInt(args[0])/2+" drumsticks!");
								} catch (IllegalArgumentException e) {
									sender.sendMessage(ChatColor.RED+"Review your arguments!");
								}
							}
						}
					else if (args.length == 2)
					{
						try {
							if (args[0].equalsIgnoreCase("*"))
							{
								List<Player> onlinePlayers = Arrays.asList(Bukkit.getServer().getOnlinePlayers());
								for (Player p : onlinePlayers)
								{
									p.setFoodLevel(Integer.parseInt(args[1]));
									sender.sendMessage(ChatColor.LIGHT_PURPLE+"You have set "+p.getDisplayName()+" to "+Integer.parseInt(args[1])/2+" drumsticks!");
								}
								Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE+"Feeding all Players");
							} else
							{
								if (sender.getServer().getPlayer(args[0]) != null)
								{
									Player p = sender.getServer().getPlayer(args[0]);
									p.setFoodLevel(Integer.parseInt(args[1]));
									sender.sendMessage(ChatColor.LIGHT_PURPLE+"You have set "+p.getDisplayName()+" to "+Integer.parseInt(args[1])/2+" drumsticks!");
									p.sendMessage(player.getDisplayName()+ChatColor.GREEN+" has set your food level to "+Integer.parseInt(args[1])/2+" drumsticks!");
								}
							}
						} catch (IllegalArgumentException e) {
							sender.sendMessage(ChatColor.RED+"Review your arguments!");
						}
					} else {
						sender.sendMessage(ChatColor.RED+"Review your arguments count!");
					}
				} else
				{
					sender.sendMessage(ChatColor.DARK_RED+"You do not have access to that command");
				}
			}
				
			// Only the version subcommand does anything here, and players without hp.admin get no
			// denial message from this block.
			if (commandLabel.equalsIgnoreCase("HealPlus"))
			{
				if (player.hasPermission("hp.admin"))
				{
					if (args.length > 0 && args[0].equalsIgnoreCase("version"))
					{
						PluginDescriptionFile pdfFile = this.getDescription();
						sender.sendMessage("Your version of healplus is "+pdfFile.getVersion());
					}
				}
			}
		} else
			
			{
			// No permissions are checked for the console, and because it has no health of its own,
			// every heal form needs a target.
			if (commandLabel.equalsIgnoreCase("heal") || commandLabel.equalsIgnoreCase("hp"))
			{
				if (args.length == 0)
				{
					sender.sendMessage("Not enough args for console!");
				}
				else if (args.length == 1)
				{
					if (args[0].equalsIgnoreCase("*"))
					{
						List<Player> onlinePlayers = Arrays.asList(Bukkit.getServer().getOnlinePlayers());
						Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE+"Healing all players");
						for (Player p : onlinePlayers)
						{
							p.setHealth(20);
							p.sendMessage("Console"+ChatColor.GREEN+" has set your health to 10 hearts!");
							sender.sendMessage("You have set "+p.getDisplayName()+" to 10 hearts!");
						}
					} else
					{
						// The console has no numeric one-argument form, so a name that matches no
						// player only gets an explanatory message.
						if (sender.getServer().getPlayer(args[0]) != null)
						{
							Player p = sender.getServer().getPlayer(args[0]);
							p.setHealth(20);
							p.setFireTicks(0);
							p.sendMessage("Console"+ChatColor.GREEN+" has set your health to 10 hearts!");
							sender.sendMessage("You have set "+p.getDisplayName()+" to 10 hearts!");
						}
						else
						{
							sender.sendMessage("Console is not a player and does not have health!");
						}
					}
				}
				else if (args.length == 2)
				{
					try {
						if (args[0].equalsIgnoreCase("*"))
						{
							// As on the player path, an empty server skips parsing and the
							// broadcast is still sent.
							List<Player> onlinePlayers = Arrays.asList(Bukkit.getServer().getOnlinePlayers());
							for (Player p : onlinePlayers)
							{
								p.setHealth(Integer.parseInt(args[1]));
								sender.sendMessage("You have set "+p.getDisplayName()+" to "+Integer.parseInt(args[1])/2+" hearts!");
							}
							Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE+"Healing all players");
						} else
						{
							// An unknown name with an amount gets no reply.
							if (sender.getServer().getPlayer(args[0]) != null)
							{
								Player p = sender.getServer().getPlayer(args[0]);
								p.setHealth(Integer.parseInt(args[1]));
								sender.sendMessage("You have set "+p.getDisplayName()+" to "+Integer.parseInt(args[1])/2+" hearts!");
								p.sendMessage("Console"+ChatColor.GREEN+" has set your health to "+Integer.parseInt(args[1])/2+" hearts!");
							}
						}
					} catch (IllegalArgumentException e) {
						sender.sendMessage("Review your arguments!");
					}
				} else {
					sender.sendMessage("Review your arguments count!");
					}
			}	
			else if (commandLabel.equalsIgnoreCase("feed") || commandLabel.equalsIgnoreCase("fp"))
			{
				if (args.length == 0)
				{
					sender.sendMessage("Console is not a player and does not have food!");
				}
				else if (args.length == 1)
				{
					if (args[0].equalsIgnoreCase("*"))
					{
						// The snapshot and the broadcast order here match the console heal path:
						// the broadcast goes out before the loop.
						List<Player> onlinePlayers = Arrays.asList(Bukkit.getServer().getOnlinePlayers());
						Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE+"Feeding all players");
						for (Player p : onlinePlayers)
						{
							p.setFoodLevel(20);
							p.sendMessage("Console"+ChatColor.GREEN+" has set your food level to 10 drumsticks!");
							sender.sendMessage("You have set "+p.getDisplayName()+" to 10 drumsticks!");
						}
					} else
					{
						if (sender.getServer().getPlayer(args[0]) != null)
						{
							Player p = sender.getServer().getPlayer(args[0]);
							p.setFoodLevel(20);
							p.setFireTicks(0);
							p.sendMessage("Console"+ChatColor.GREEN+" has set your food level to 10 drumsticks!");
						} else
						{
							sender.sendMessage("That player is not online");
						}
					}
				} else
				if (args.length == 2)
				{
					try {
						if (args[0].equalsIgnoreCase("*"))
						{
							List<Player> onlinePlayers = Arrays.asList(Bukkit.getServer().getOnlinePlayers());
							for (Player p : onlinePlayers)
							{
								p.setFoodLevel(Integer.parseInt(args[1]));
								sender.sendMessage("You have set "+p.getDisplayName()+" to "+Integer.parseInt(args[1])/2+" drumsticks!");
							}
							Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE+"Feeding all Players");
						} else
						{
							if (sender.getServer().getPlayer(args[0]) != null)
							{
								Player p = sender.getServer().getPlayer(args[0]);
								p.setFoodLevel(Integer.parseInt(args[1]));
								sender.sendMessage("You have set "+p.getDisplayName()+" to "+Integer.parseInt(args[1])/2+" drumsticks!");
								p.sendMessage("Console"+ChatColor.GREEN+" has set your food level to "+Integer.parseInt(args[1])/2+" drumsticks!");
							}
						}
					} catch (IllegalArgumentException e) {
						sender.sendMessage("Review your arguments!");
					}
				}
				else 
				{
					sender.sendMessage("Review your arguments count!");
				}
			} else if (!(args.length > 0 && args[0].equalsIgnoreCase("version")))
			{
				sender.sendMessage("You do not have access to that command");
			}
				
			
		}
		// version check for any sender, console included
		if (commandLabel.equalsIgnoreCase("HealPlus"))
		{
			// Checking the length first keeps args[0] from throwing when the command is given with
			// no arguments.
			if (args.length > 0 && args[0].equalsIgnoreCase("version"))
			{
				PluginDescriptionFile pdfFile = this.getDescription();
				sender.sendMessage("Your version of healplus is "+pdfFile.getVersion());
			}
		}
		// The command is handled here on every path, so Bukkit sends no usage text after it.
		return true;
	}
}
