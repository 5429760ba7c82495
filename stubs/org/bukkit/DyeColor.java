package org.bukkit;

/** Stand-in for the Bukkit API: the colours of wool. */
public enum DyeColor {
	WHITE, RED, BLUE
}
