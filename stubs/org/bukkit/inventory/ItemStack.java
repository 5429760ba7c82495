/*
 * Stand-in for the Bukkit API: a stack of items with a type, an amount, a data value (the colour
 * of wool), enchantments and, for leather armour, a colour.
 */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class ItemStack implements Cloneable {
	private final Material type;
	private int amount;
	private final short data;
	private Map<Enchantment, Integer> enchantments = new HashMap<Enchantment, Integer>();
	private Color color;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void addEnchantment(Enchantment enchantment, int level) {
		addUnsafeEnchantment(enchantment, level);
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	/** Leather colour is the only meta the plugin uses; the meta is a copy. */
	public LeatherArmorMeta getItemMeta() {
		LeatherArmorMeta meta = new LeatherArmorMeta();
		meta.setColor(color);
		return meta;
	}

	public boolean setItemMeta(LeatherArmorMeta meta) {
		color = meta.getColor();
		return true;
	}

	/** Equal but for the amount. */
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && data == other.data
				&& enchantments.equals(other.enchantments) && color == other.color;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, data, enchantments, color);
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.enchantments = new HashMap<Enchantment, Integer>(enchantments);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return type + " x" + amount + (type == Material.WOOL ? " " + DyeColor.values()[data] : "")
				+ (color == null ? "" : " " + color);
	}
}
