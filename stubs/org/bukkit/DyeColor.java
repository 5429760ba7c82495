/* Stand-in for the Bukkit API: the colours of wool. */
package org.bukkit;

public enum DyeColor {
	WHITE, RED, BLUE
}
