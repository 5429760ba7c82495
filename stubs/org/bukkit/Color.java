package org.bukkit;

/** Stand-in for the Bukkit API: the colours that leather armour is dyed. */
public enum Color {
	RED, BLUE, LIME
}
