/* Stand-in for the Bukkit API: a player leaves the server. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public PlayerQuitEvent(Player player) {
		super(player);
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
