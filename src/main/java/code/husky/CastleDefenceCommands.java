package code.husky;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CastleDefenceCommands implements CommandExecutor {
	
	
YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/CastleDefence/config.yml"));

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args ){
		// Reloaded on every command so changes saved by the listener or the API are included,
		// because each save writes this whole copy back to the file.
		config = YamlConfiguration.loadConfiguration(new File("plugins/CastleDefence/config.yml"));
		//Declaring all new API's and stuff.
		CastleDefenceApi api = new CastleDefenceApi();
		// p is null for non-players; the console is answered below before any branch uses p.
		Player p = sender instanceof Player ? (Player) sender : null;

		//If the command is CastleDefence or CD
		if(commandLabel.equalsIgnoreCase("cd") || commandLabel.equalsIgnoreCase("castledefence")){
			// A player with no arguments is shown help by running the help subcommand.
			if (args.length == 0 && p != null) {
				p.performCommand("cd help");
				return true;
			}
			//If it's sent from lets say, the console.
			if(sender == Bukkit.getConsoleSender()){
				sender.sendMessage(ChatColor.RED + "This must be sent from a player!");
			}

			//Set team spawn
			else if(args[0].equalsIgnoreCase("setspawn") && p.isOp()){
				if(args.length != 2){
					p.sendMessage(ChatColor.RED + "[CastleDefence] Please state a team!");
					return true;
				}
				
				// Any text is accepted, but join and respawn only read "Attackers" and
				// "Defenders", so spawns must be saved under exactly those names.
				String team = args[1];
				int x = p.getLocation().getBlockX();
				int y = p.getLocation().getBlockY();
				int z = p.getLocation().getBlockZ();
				
				config.set(team + ".spawnlocation.x", x);
				config.set(team + ".spawnlocation.y", y);
				config.set(team + ".spawnlocation.z", z);
				config.set(team + ".spawnlocation.world", p.getWorld().getName());
		     	try {
					config.save("plugins/CastleDefence/config.yml");
				} catch (IOException e) {
					e.printStackTrace();
				}
				p.sendMessage(ChatColor.GREEN + "[CastleDefence] Saved spawn for team " + team);
			}

			//Help command.
			else if(args[0].equalsIgnoreCase("help")){
				p.sendMessage(ChatColor.RED + "=================== " + ChatColor.GREEN + "CastleDefence" + ChatColor.RED + " ===================");
				p.sendMessage(ChatColor.AQUA + "/cd help " + ChatColor.WHITE + "- Displays this Help message");
				p.sendMessage(ChatColor.AQUA + "/cd join " + ChatColor.WHITE + "- Automatically sets you to a team");
				p.sendMessage(ChatColor.AQUA + "/cd leave " + ChatColor.WHITE + "- Leaves the team");
				p.sendMessage(ChatColor.AQUA + "/cd amounts " + ChatColor.WHITE + "- Shows amount of players on each team");
				p.sendMessage(ChatColor.AQUA + "/cd resetall " + ChatColor.WHITE + "- Resets all teams");
				p.sendMessage(ChatColor.RED + "================================================");
			}

			//Join command. This will automatically set the player it its prevered team.
			else if(args[0].equalsIgnoreCase("join")  && args.length == 1){
				
				//Here I set integers to attackers and defenders, so I can easily call them.
				int attackers = config.getInt("Attackers.amount");
				int defenders = config.getInt("Defenders.amount");	

				//Here we check if the player is already in a team, if he's not then:
				if("Defenders".equals(config.getString(p.getName() + ".team")) || "Attackers".equals(config.getString(p.getName() + ".team"))){
					p.sendMessage(ChatColor.RED + "[CastleDefence] You're already on a team!");
				}else{
					//if the attackers amount is lower or equal to the defenders amount, we set the player to the attacker team.
					//We also set it in the config.
					String team = "";	
					// Ties go to Attackers: 0 and 0 gives Attackers, then 1 against 0 gives
					// Defenders.
					if(attackers <= defenders){
						team = "Attackers";
						config.set(p.getName() + ".team", team);
						try {
							config.save("plugins/CastleDefence/config.yml");
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						//If the amount if defenders is lower or equal to the amount of attackers, then:
					}else if(defenders <= attackers){
						team = "Defenders";
						config.set(p.getName() + ".team", team);
						try {
							config.save("plugins/CastleDefence/config.yml");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						team = "Attackers";
						config.set(p.getName() + ".team", team);
						try {
							config.save("plugins/CastleDefence/config.yml");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					//Finally, we send the player a message about his team assignment,
					p.sendMessage(ChatColor.GREEN + "[CastleDefence] You've been set to " + team + "!");
					//Teleport him to the teams spawn.
					p.teleport(api.getTeamSpawn(team));

					//And at last, we give him some awsome gear for defending or attacking the core. 
					ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
					ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
					ItemStack food = new ItemStack(Material.COOKED_BEEF, 12);
					ItemStack bow = new ItemStack(Material.BOW);
					ItemStack arrows = new ItemStack(Material.ARROW, 64);
					
					ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE);
					ItemStack leggings = new ItemStack(Material.DIAMOND_LEGGINGS);
					ItemStack helmet = new ItemStack(Material.DIAMOND_HELMET);
					ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS);

					//The clear() function is added to remove the previous armor if the player has't preformed a leave command.	
					p.getInventory().clear();
					p.getInventory().addItem(sword);
					p.getInventory().addItem(pickaxe);
					p.getInventory().addItem(food);
					p.getInventory().addItem(bow);
					p.getInventory().addItem(arrows);

					//Sets the chestplate, leggings etc.
					p.getInventory().setBoots(boots);
					p.getInventory().setChestplate(chestplate);
					p.getInventory().setLeggings(leggings);
					p.getInventory().setHelmet(helmet);
					// 20 is both full health and a full hunger bar.
					p.setHealth(20);
					p.setFoodLevel(20);

					//This updates the amount of defenders or attackers in the config.
					config.set(team + ".amount", config.getInt(team + ".amount") + 1);
					try {
						config.save("plugins/CastleDefence/config.yml");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			//Now we're talking, leave, this command will remove the tag from the player, and it will clear their invintory.
			else if(args[0].equalsIgnoreCase("leave") && args.length == 1){
				//Clear the invintory.
				p.getInventory().clear();
				//get old amount, and just subtract 1.
				int oldAmount = config.getInt(api.getTeam(p.getName()) + ".amount"); 
				config.set(api.getTeam(p.getName()) + ".amount", oldAmount - 1);
				//set his team to nothing.
				config.set(p.getName() + ".team", "");
				//save everything.
				try {
					config.save("plugins/CastleDefence/config.yml");
				} catch (IOException e) {
					e.printStackTrace();
				}
				//Lastly we send a message.
				p.sendMessage(ChatColor.GREEN + "[CastleDefence] You just left your team!");
			}

			//This sets the lobby spawn.
			else if(args[0].equalsIgnoreCase("setlobby") && args.length == 1 && p.isOp()){
				int x = p.getLocation().getBlockX();
				int y = p.getLocation().getBlockY();
				int z = p.getLocation().getBlockZ();
				
				config.set("lobby.x", x);
				config.set("lobby.y", y);
				config.set("lobby.z", z);
				config.set("lobby.worldname", p.getWorld().getName());
		     	try {
					config.save("plugins/CastleDefence/config.yml");
				} catch (IOException e) {
					e.printStackTrace();
				}
				p.sendMessage(ChatColor.GREEN + "[CastleDefence] Saved lobby");
			}
			
			//This sets the core location, one block below the player.
			else if(args[0].equalsIgnoreCase("setcore")  && p.isOp()){
				int x = p.getLocation().getBlockX();
				int y = p.getLocation().getBlockY();
				int z = p.getLocation().getBlockZ();
				
				config.set("core.x", x);
				// The core is the block under the player's feet: standing at y 65 stores 64.
				config.set("core.y", y - 1);
				config.set("core.z", z);
				config.set("core.worldname", p.getWorld().getName());
				// The block's numeric id is saved so that resetall can put back the same block
				// type.
				config.set("core.id", p.getWorld().getBlockTypeIdAt(new Location(p.getWorld(), x ,y - 1,z)));

		     	try {
					config.save("plugins/CastleDefence/config.yml");
				} catch (IOException e) {
					e.printStackTrace();
				}
				p.sendMessage(ChatColor.GREEN + "[CastleDefence] Saved core");
			}

			
			//Reset all teams.
			else if(args[0].equalsIgnoreCase("resetall") && p.isOp()){
				int x = config.getInt("core.x");
				int y = config.getInt("core.y");
				int z = config.getInt("core.z");
				// Every online player is reset, not only players in the core world.
				for(Player player: Bukkit.getServer().getOnlinePlayers()){
					player.getInventory().clear();
					player.setHealth(20);
					player.setFoodLevel(20);
					config.set(player.getName() + ".team", "");
					config.set("Attackers.amount", 0);
					config.set("Defenders.amount", 0);
					try {
						config.save(new File("plugins/CastleDefence/config.yml"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					p.sendMessage(ChatColor.GREEN + "[CastleDefence] Resetting teams!");
					// The core is restored to the type saved by setcore, in the world
					// "CastleDefence" if no core world was saved.
					Bukkit.getWorld(config.getString("core.worldname", "CastleDefence")).getBlockAt(x, y, z).setType(Material.getMaterial(config.getInt("core.id")));
				}
				p.sendMessage(ChatColor.GREEN + "[CastleDefence] Reset all teams!");
				return true;
			}

			//gets the amounts of players on each team. Eg the amount of people playing.
			else if(args[0].equalsIgnoreCase("amounts") && p.isOp()){
				// These are the stored counts; players are not recounted.
				int attackers = config.getInt("Attackers.amount");
				int defenders = config.getInt("Defenders.amount");	
				p.sendMessage(ChatColor.GOLD + "Attackers = " + attackers);
				p.sendMessage(ChatColor.GOLD + "Defenders = "+ defenders);

			}

		}
		else {
			// Returning false makes Bukkit show the command's usage text.
			return false;
		}
		// Every label handled above returns true, even when no subcommand matched.
		return true;
	}
}
