/* Stand-in for the Bukkit API: how a player touched a block. */
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, PHYSICAL
}
