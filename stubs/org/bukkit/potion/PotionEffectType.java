/* Stand-in for the Bukkit API: the potion effects the plugin gives. */
package org.bukkit.potion;

public enum PotionEffectType {
	SLOW
}
