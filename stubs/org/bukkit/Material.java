/* Stand-in for the Bukkit API: the block and item types the plugin uses. */
package org.bukkit;

public enum Material {
	AIR, GOLD_PLATE, WOOL, COOKIE, DIAMOND_SWORD, BOW, ARROW,
	LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS
}
