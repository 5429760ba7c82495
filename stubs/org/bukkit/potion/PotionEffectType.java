package org.bukkit.potion;

/** Stand-in for the Bukkit API: the potion effects the plugin gives. */
public enum PotionEffectType {
	SLOW
}
