/*
 * Stand-in for the Bukkit API: a player's 36 slots and 4 armour slots (boots, leggings,
 * chestplate, helmet). Items go in and come out as copies.
 */
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory {
	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getContents() {
		return copy(contents, 36);
	}

	public ItemStack[] getArmorContents() {
		return copy(armor, 4);
	}

	public void setContents(ItemStack[] items) {
		contents = copy(items, 36);
	}

	public void setArmorContents(ItemStack[] items) {
		armor = copy(items, 4);
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item.clone();
	}

	public void clear() {
		contents = new ItemStack[36];
	}

	/** Fills stacks of the same item up to 64, then empty slots; what does not fit is lost. */
	public void addItem(ItemStack item) {
		int left = item.getAmount();
		for (int i = 0; i < contents.length && left > 0; i++) {
			if (item.isSimilar(contents[i])) {
				int added = Math.min(64 - contents[i].getAmount(), left);
				contents[i].setAmount(contents[i].getAmount() + added);
				left -= added;
			}
		}
		for (int i = 0; i < contents.length && left > 0; i++) {
			if (contents[i] == null) {
				contents[i] = item.clone();
				contents[i].setAmount(Math.min(64, left));
				left -= contents[i].getAmount();
			}
		}
	}

	/** Removes every stack of the type. */
	public void remove(Material type) {
		for (int i = 0; i < contents.length; i++)
			if (contents[i] != null && contents[i].getType() == type)
				contents[i] = null;
	}

	/** Whether a stack equal to the item, amount included, is in the slots. */
	public boolean contains(ItemStack item) {
		return Arrays.asList(contents).contains(item);
	}

	private static ItemStack[] copy(ItemStack[] items, int size) {
		ItemStack[] copy = new ItemStack[size];
		for (int i = 0; i < Math.min(items.length, size); i++)
			copy[i] = items[i] == null ? null : items[i].clone();
		return copy;
	}
}
