// Stand-in for the Bukkit server API, not Bukkit.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {
	private final List<ItemStack> items = new ArrayList<>();
	private ItemStack helmet, chestplate, leggings, boots;

	public void clear() {
		items.clear();
		helmet = chestplate = leggings = boots = null;
	}

	/**
	 * Only appends, unlike Bukkit, which merges stacks and returns leftovers.
	 */
	public void addItem(ItemStack item) {
		items.add(item);
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}

	public void setChestplate(ItemStack chestplate) {
		this.chestplate = chestplate;
	}

	public void setLeggings(ItemStack leggings) {
		this.leggings = leggings;
	}

	public void setBoots(ItemStack boots) {
		this.boots = boots;
	}

	@Override
	public String toString() {
		return "items " + items + " armour [" + helmet + ", " + chestplate + ", " + leggings + ", " + boots + "]";
	}
}
