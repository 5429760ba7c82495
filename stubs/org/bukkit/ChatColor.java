/* Stand-in for the Bukkit API: chat colours, written into a message as a colour code. */
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
