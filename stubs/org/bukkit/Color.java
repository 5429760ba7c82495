/* Stand-in for the Bukkit API: the colours that leather armour is dyed. */
package org.bukkit;

public enum Color {
	RED, BLUE, LIME
}
