/* Stand-in for the Bukkit API: a player tries to drop an item. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerDropItemEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public PlayerDropItemEvent(Player player) {
		super(player);
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
