/* Stand-in for the Bukkit API: the colour of a piece of leather armour. */
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta {
	private Color color;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
