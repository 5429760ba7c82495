package org.bukkit.enchantments;

/** Stand-in for the Bukkit API: the enchantments the plugin puts on its kit. */
public enum Enchantment {
	DURABILITY, ARROW_DAMAGE, ARROW_INFINITE
}
