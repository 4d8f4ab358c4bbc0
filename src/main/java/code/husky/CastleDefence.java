/*
 * Bootstraps the plugin: on enable it writes a default config.yml if none exists, then registers
 * the event listener and the executors for the cd and castledefence commands. The classes share
 * the plugin's state through that config file, and each one loads the file on its own.
 */
package code.husky;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CastleDefence extends JavaPlugin {
	
YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/CastleDefence/config.yml"));
	
	@Override
    public void onEnable() {
    	// Runs first so that the listener, which is built next, loads a file that already has the
    	// default keys.
    	createConfig();
    	registerEvents();
    	registerCommands();
	}

	public void registerCommands(){
		getCommand("cd").setExecutor( new CastleDefenceCommands() ); 
		getCommand("castledefence").setExecutor( new CastleDefenceCommands() ); 
	}
	
    @Override
    public void onDisable() {
    }
    

    public void createConfig(){
    if (!new File("plugins/CastleDefence/config.yml").exists()){
    	new File("plugins/CastleDefence").mkdir(); 
    	config.options().header("CastleDefence, made by Tundra!");
    	config.set("castle-defence-world", "CastleDefence"); 
    	config.set("Attackers.amount", 0);
    	config.set("Defenders.amount", 0);
    	try {
			config.save("plugins/CastleDefence/config.yml");
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    }
    
    public void registerEvents() {
    	PluginManager pm = this.getServer().getPluginManager();
    	pm.registerEvents(new CastleDefenceListener(), this);
    }
    
}
