// Stand-in for the Bukkit server API, not Bukkit.
package org.bukkit;

import java.util.Objects;

public class Location {
	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Location l && l.world == world && l.x == x && l.y == y && l.z == z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z);
	}

	/**
	 * Gives the world name and floored block coordinates, unlike Bukkit, which prints every field.
	 */
	@Override
	public String toString() {
		return (world == null ? null : world.getName()) + " " + getBlockX() + " " + getBlockY() + " " + getBlockZ();
	}
}
