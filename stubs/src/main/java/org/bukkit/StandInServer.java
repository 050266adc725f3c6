// Stand-in of the game server for HealPlus: loads one plug-in and runs its commands and events from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Console lines: join NAME [PERMISSION ...], hurt NAME HEALTH FOOD FIRETICKS, sneak NAME,
 * place NAME MATERIAL, as NAME COMMAND [ARGS ...], list, stop; any other line is a console command.
 */
public class StandInServer implements Server, PluginManager, CommandSender {
	private final PrintStream out;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final Handler handler;
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final List<Command> commands = new ArrayList<>();
	private final List<Object[]> eventHandlers = new ArrayList<>();
	private final JavaPlugin plugin;

	/** Loads the plug-in in the jar or folder, as from a plugins folder, and enables it. */
	@SuppressWarnings("unchecked")
	public StandInServer(File file, PrintStream out) throws Exception {
		this.out = out;
		handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null)
					record.getThrown().printStackTrace(out);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		logger.setUseParentHandlers(false);
		logger.addHandler(handler);
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		description.getCommands().forEach((name, keys) -> commands.add(new Command(name, (String) keys.get("usage"),
				(List<String>) keys.getOrDefault("aliases", Collections.emptyList()))));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		Bukkit.setServer(this);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new StandInServer(new File(args[0]), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Runs the console lines until stop or their end, then disables the plug-in. */
	public void run(BufferedReader console) throws IOException {
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.trim().isEmpty())
					runLine(line.trim().split("\\s+"));
			} catch (Exception e) {
				logger.log(Level.WARNING, "Could not run: " + line, e);
			}
		}
		plugin.onDisable();
		logger.removeHandler(handler);
	}

	private void runLine(String[] words) throws Exception {
		StandInPlayer player = words.length > 1 ? (StandInPlayer) getPlayer(words[1]) : null;
		switch (words[0]) {
		case "join":
			players.put(words[1].toLowerCase(), new StandInPlayer(words[1], Arrays.asList(words).subList(2, words.length)));
			break;
		case "hurt":
			player.health = Integer.parseInt(words[2]);
			player.food = Integer.parseInt(words[3]);
			player.fire = Integer.parseInt(words[4]);
			break;
		case "sneak":
			player.sneaking = !player.sneaking;
			break;
		case "place":
			StandInBlock block = new StandInBlock(Material.valueOf(words[2].toUpperCase()));
			BlockPlaceEvent event = new BlockPlaceEvent(block, player);
			for (Object[] eventHandler : eventHandlers) {
				Method method = (Method) eventHandler[1];
				if (method.getParameterTypes()[0].isInstance(event))
					method.invoke(eventHandler[0], event);
			}
			out.println("Block: " + block.getType());
			break;
		case "as":
			dispatch(player, Arrays.copyOfRange(words, 2, words.length));
			break;
		case "list":
			for (StandInPlayer p : players.values())
				out.println(p.name + " health " + p.health + " food " + p.food + " fire " + p.fire);
			break;
		default:
			dispatch(this, words);
		}
	}

	/** Runs a command of plugin.yml, found by its name or an alias, as the server does. */
	private void dispatch(CommandSender sender, String[] words) {
		String label = words[0].toLowerCase();
		for (Command command : commands) {
			if (command.getName().equalsIgnoreCase(label) || command.getAliases().stream().anyMatch(label::equalsIgnoreCase)) {
				try {
					if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length)))
						sender.sendMessage(command.getUsage().replace("<command>", label));
				} catch (RuntimeException e) {
					sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
					logger.log(Level.SEVERE, "Exception executing command '" + label + "'", e);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin argument is ignored and handlers run in registration order, unlike Bukkit,
		// which orders them by each handler's EventPriority.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				eventHandlers.add(new Object[] { listener, method });
	}

	@Override
	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	@Override
	public Player getPlayer(String name) {
		// This stub matches only the whole name, ignoring case. Bukkit's getPlayer also accepts
		// the start of an online player's name, so a short name that finds a player there gives
		// null here.
		return players.get(name.toLowerCase());
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public int broadcastMessage(String message) {
		sendMessage(message);
		for (StandInPlayer p : players.values())
			p.sendMessage(message);
		return players.size();
	}

	@Override
	public void sendMessage(String message) {
		out.println(message);
	}

	@Override
	public Server getServer() {
		return this;
	}

	private class StandInPlayer implements Player {
		private final String name;
		private final List<String> permissions;
		private int health = 20;
		private int food = 20;
		private int fire;
		private boolean sneaking;

		StandInPlayer(String name, List<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		@Override
		public Server getServer() {
			return StandInServer.this;
		}

		@Override
		public String getDisplayName() {
			return name;
		}

		@Override
		public boolean hasPermission(String permission) {
			// Only the permissions given on the join line count. Unlike Bukkit, operators get
			// nothing extra and plugin.yml permission defaults are never applied.
			return permissions.contains(permission);
		}

		@Override
		public boolean isSneaking() {
			return sneaking;
		}

		@Override
		public void setHealth(int health) {
			// The upper bound is fixed at 20, whereas Bukkit rejects values above the player's own
			// maximum health.
			if (health < 0 || health > 20)
				throw new IllegalArgumentException("Health must be between 0 and 20");
			this.health = health;
		}

		@Override
		public void setFoodLevel(int foodLevel) {
			food = foodLevel;
		}

		@Override
		public void setFireTicks(int fireTicks) {
			fire = fireTicks;
		}
	}

	private static class StandInBlock implements Block {
		private Material type;

		StandInBlock(Material type) {
			this.type = type;
		}

		@Override
		public Material getType() {
			return type;
		}

		@Override
		public void setType(Material type) {
			this.type = type;
		}
	}
}
