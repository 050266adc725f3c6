// Stand-in of the Bukkit API for HealPlus: only the members that the plug-in and the stand-in server call.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), LIGHT_PURPLE('d'), RED('c'), DARK_RED('4');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
