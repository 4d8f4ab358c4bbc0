// Stand-in for the Bukkit server API, not Bukkit.
package org.bukkit;

/**
 * Only five of Bukkit's colours.
 */
public enum ChatColor {
	GREEN('a'), AQUA('b'), RED('c'), GOLD('6'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
