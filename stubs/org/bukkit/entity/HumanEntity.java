/* Stand-in for the Bukkit API: an entity that clicks in an inventory. */
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {

	public HumanEntity(Location location) {
		super(location);
	}
}
