/*
 * Stand-in for the Bukkit API: something that happened, which a handler may cancel. Each event
 * type has a static getHandlerList(); a subtype without one shares its parent's.
 */
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
