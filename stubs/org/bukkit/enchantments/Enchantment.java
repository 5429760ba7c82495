/* Stand-in for the Bukkit API: the enchantments the plugin puts on its kit. */
package org.bukkit.enchantments;

public enum Enchantment {
	DURABILITY, ARROW_DAMAGE, ARROW_INFINITE
}
