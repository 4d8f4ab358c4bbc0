// Stand-in for the Bukkit server API, not Bukkit.
package org.bukkit.block;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;
	private final Map<Location, Material> blocks;

	public Block(Location location, Map<Location, Material> blocks) {
		this.location = location;
		this.blocks = blocks;
	}

	public Material getType() {
		// Unset blocks read as AIR.
		return blocks.getOrDefault(location, Material.AIR);
	}

	public void setType(Material type) {
		blocks.put(location, type);
	}

	public Location getLocation() {
		return location;
	}
}
