// Stand-in for the Bukkit server API, not Bukkit.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class World {
	private final String name;
	private final Map<Location, Material> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			if (p.getWorld() == this) {
				players.add(p);
			}
		}
		return players;
	}

	/**
	 * Blocks never set read as AIR here, unlike a Bukkit world's generated terrain.
	 */
	public Block getBlockAt(int x, int y, int z) {
		return new Block(new Location(this, x, y, z), blocks);
	}

	public int getBlockTypeIdAt(Location loc) {
		return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()).getType().getId();
	}
}
