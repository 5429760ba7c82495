/* Stand-in for the Bukkit API: a world by name, spawn at 0 64 0, every block air until set. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Location spawn;
	private final Map<Location, Block> blocks = new HashMap<Location, Block>();

	public World(String name) {
		this.name = name;
		spawn = new Location(this, 0, 64, 0);
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return spawn;
	}

	public Block getBlockAt(int x, int y, int z) {
		Location location = new Location(this, x, y, z);
		Block block = blocks.get(location);
		if (block == null) {
			block = new Block(location);
			blocks.put(location, block);
		}
		return block;
	}
}
