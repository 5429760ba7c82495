/* Stand-in for the Bukkit API: an arrow and who shot it. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Arrow extends Entity {
	private final ProjectileSource shooter;

	public Arrow(Location location, ProjectileSource shooter) {
		super(location);
		this.shooter = shooter;
	}

	public ProjectileSource getShooter() {
		return shooter;
	}
}
