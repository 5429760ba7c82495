package org.bukkit.projectiles;

/** Stand-in for the Bukkit API: whatever can shoot a projectile. */
public interface ProjectileSource {
}
