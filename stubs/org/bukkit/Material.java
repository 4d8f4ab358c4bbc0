// Stand-in for the Bukkit server API, not Bukkit.
package org.bukkit;

/**
 * Holds only twelve materials, unlike Bukkit's full list.
 */
public enum Material {
	AIR(0), STONE(1), OBSIDIAN(49), BOW(261), ARROW(262), DIAMOND_SWORD(276), DIAMOND_PICKAXE(278),
	DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), COOKED_BEEF(364);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
