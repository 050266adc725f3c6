// Stand-in of the Bukkit API for HealPlus: only the members that the plug-in and the stand-in server call.
package org.bukkit.command;

import java.util.List;

/** A command of plugin.yml: its name, aliases and usage. */
public class Command {
	private final String name;
	private final String usage;
	private final List<String> aliases;

	public Command(String name, String usage, List<String> aliases) {
		this.name = name;
		this.usage = usage;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public List<String> getAliases() {
		return aliases;
	}
}
