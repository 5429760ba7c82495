/* Stand-in for the Bukkit API: a click in an inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class InventoryClickEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private final HumanEntity whoClicked;

	/**
	 * Bukkit builds this from an inventory view instead.
	 */
	public InventoryClickEvent(HumanEntity whoClicked) {
		this.whoClicked = whoClicked;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}
}
