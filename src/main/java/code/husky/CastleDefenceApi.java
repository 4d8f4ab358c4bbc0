/*
 * Reads and writes the per-player teams, the team spawns and the core that are stored in
 * config.yml. It also ends a round by sending everyone in the core's world to a location and
 * resetting teams, counts and the core block. Each instance holds the file as it was when the
 * instance was created, so callers make a new one per event to see current values.
 */
package code.husky;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CastleDefenceApi {
YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/CastleDefence/config.yml"));
	

	/**
	 * Coordinates are stored as whole numbers, so the spawn is the block corner, and any missing
	 * key reads as 0.
	 */
	public Location getTeamSpawn(String team){
		String worldName = config.getString( team + ".spawnlocation.world");
		int x = config.getInt( team + ".spawnlocation.x");
		int y = config.getInt( team + ".spawnlocation.y");
		int z = config.getInt( team + ".spawnlocation.z");	
		World world = Bukkit.getServer().getWorld(worldName);
		return new Location(world, x, y, z);	
	}
	
	public String getTeam(String p){
		return config.getString(p + ".team");
	}
	
	public void setTeam(String p, String team){
		config.set(p + ".team", team);
	     	try {
				config.save("plugins/CastleDefence/config.yml");
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	
	public void teleportAllPlaying(Location loc){
		int x = config.getInt("core.x");
		int y = config.getInt("core.y");
		int z = config.getInt("core.z");

		// Team and count resets are written through this fresh copy, so each save starts from the
		// file's current contents instead of the snapshot held in config.
		YamlConfiguration cf = YamlConfiguration.loadConfiguration(new File("plugins/CastleDefence/config.yml"));

			for(Player playing: Bukkit.getServer().getWorld(config.getString("core.worldname")).getPlayers()){
				playing.teleport(loc);
				playing.sendMessage(ChatColor.GREEN + "[CastleDefence] Game over! The Attackers got to the core and destroyed it!");
				cf.set(playing.getName() + ".team", "");
				try {
					cf.save("plugins/CastleDefence/config.yml");
				} catch (IOException e) {
					e.printStackTrace();
				}
				playing.getInventory().clear();
				playing.setHealth(20);
				playing.setFoodLevel(20);
				playing.sendMessage(ChatColor.GOLD + "[CastleDefence] Teams reset!");

			}

			// Puts the core back as obsidian, the block type that the listener watches.
			Bukkit.getWorld(config.getString("core.worldname")).getBlockAt(x, y, z).setType(Material.OBSIDIAN);

			cf.set("Attackers.amount", 0);
			cf.set("Defenders.amount", 0);
			try {
				cf.save("plugins/CastleDefence/config.yml");
			} catch (IOException e) {
				e.printStackTrace();
			}
		
	}
	
}
