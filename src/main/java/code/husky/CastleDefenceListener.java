/*
 * Runs the game through server events. Breaking the obsidian core ends the round unless a Defender
 * tries it, and chat lines get a team prefix. Team members who respawn return to their team spawn
 * with a fresh kit. A joining player whose entry is not a known team gets an empty team entry.
 * Team, core and lobby values all come from config.yml, which is reloaded per event.
 */
package code.husky;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class CastleDefenceListener implements Listener {
	YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/CastleDefence/config.yml"));
	
	@EventHandler 
	public void onBlockBreak(BlockBreakEvent e){
		// Reloaded on each break so that a core or lobby saved by command after this listener was
		// built is seen.
		config = YamlConfiguration.loadConfiguration(new File("plugins/CastleDefence/config.yml"));
		Player p = e.getPlayer();
		Block b = e.getBlock();
		CastleDefenceApi api = new CastleDefenceApi();
		//This is to check if the block the player is trying to break is obsidian.
		if(b.getType() == Material.OBSIDIAN){
			String coreWorldName = config.getString("core.worldname");
			World coreWorld = Bukkit.getWorld(coreWorldName);
			int x = config.getInt("core.x");
			int y = config.getInt("core.y");
			int z = config.getInt("core.z");
			Location coreLocation = new Location(coreWorld, x, y, z);
			
			if(b.getLocation().equals(coreLocation)){	
			// Any player not on Defenders ends the round, including one whose team is empty or
			// missing.
			if("Defenders".equals(api.getTeam(p.getName()))){
				p.sendMessage(ChatColor.RED + "[CastleDefence] You're not allowed to break your own core!");
				e.setCancelled(true);
			}
			else{
				//Get the configuration's 'lobby' world name
				String lobbyWorldName = config.getString("lobby.worldname");
				//Get the World, using the lobbyWorldName
				World lobbyWorld = Bukkit.getServer().getWorld(lobbyWorldName);
				//Set the X Y Z varibles with the saves locations in the config.
				int lobbyX = config.getInt("lobby.x");
				int lobbyY = config.getInt("lobby.y");
				int lobbyZ = config.getInt("lobby.z");
				//Then define a location varible, with the world, X Y Z above.
				Location loc = new Location(lobbyWorld, lobbyX, lobbyY, lobbyZ);
				
			//Now we finally teleport all players, again with my api.
				
				api.teleportAllPlaying(loc);
				// Cancelled so the core block stays in place for the next round.
				e.setCancelled(true);
			}
			}
			else{
				// Obsidian anywhere other than the core, in any world, cannot be broken either.
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void chat(AsyncPlayerChatEvent e){
		CastleDefenceApi api = new CastleDefenceApi();
		Player p = e.getPlayer();
		if(!api.getTeam(p.getName()).equals("")){
			// In the Bukkit chat format %2$s is the message, so a player on Attackers who writes
			// hi is shown in colour as Attackers || their name : hi.
			e.setFormat(ChatColor.RED + api.getTeam(p.getName()) + ChatColor.GREEN + " || " + ChatColor.AQUA + p.getName() + ChatColor.WHITE + " : %2$s");
		}
	}
	
	@EventHandler
	//Here we catch on if a player respawned in order to load their team and the teams spawn.
	public void onPlayerRespawn(PlayerRespawnEvent e){
		Player p = e.getPlayer();

		CastleDefenceApi api = new CastleDefenceApi();
		String team = api.getTeam(p.getName());
		if (team != null && !team.equals("")){
			Location loc = api.getTeamSpawn(team);
			
			// The player respawns directly at the team spawn saved by setspawn.
			e.setRespawnLocation(loc);
			
			ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
			ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
			ItemStack food = new ItemStack(Material.COOKED_BEEF, 12);
			ItemStack bow = new ItemStack(Material.BOW);
			ItemStack arrows = new ItemStack(Material.ARROW, 64);
			
			ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE);
			ItemStack leggings = new ItemStack(Material.DIAMOND_LEGGINGS);
			ItemStack helmet = new ItemStack(Material.DIAMOND_HELMET);
			ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS);
			
			// Clearing first stops kits from stacking across deaths, so each respawn ends with one
			// kit of five items plus four armour pieces.
			p.getInventory().clear();
			p.getInventory().addItem(sword);
			p.getInventory().addItem(pickaxe);
			p.getInventory().addItem(food);
			p.getInventory().addItem(bow);
			p.getInventory().addItem(arrows);
			
			p.getInventory().setBoots(boots);
			p.getInventory().setChestplate(chestplate);
			p.getInventory().setLeggings(leggings);
			p.getInventory().setHelmet(helmet);
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		config = YamlConfiguration.loadConfiguration(new File("plugins/CastleDefence/config.yml"));
		Player p = e.getPlayer();
		// A missing entry reads as null and fails all three checks, so a first-time player gets
		// the team set to an empty string. Attackers, Defenders and empty entries are left alone.
		if(!"Attackers".equals(config.getString(p.getName() + ".team")) && !"Defenders".equals(config.getString(p.getName() + ".team")) && !"".equals(config.getString(p.getName() + ".team"))){
			config.set(p.getName() + ".team", "");
	     	try {
				config.save(new File("plugins/CastleDefence/config.yml"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
