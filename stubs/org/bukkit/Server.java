// Stand-in for the Minecraft server that hosts a Bukkit plug-in, not Bukkit.
package org.bukkit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, World> worlds = new HashMap<>();
	private final List<Player> players = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = message -> System.out.println("[console] " + message);

	public Server() {
		Bukkit.server = this;
		createWorld("world");
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public World createWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public Player getPlayer(String name) {
		// An unknown name throws NoSuchElementException here, unlike Bukkit's getPlayer, which
		// returns null.
		return players.stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public void loadPlugin() throws Exception {
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
			Map<String, Object> description = new Yaml().load(in);
			for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
				commands.put((String) name, new Command());
			}
			((JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance()).onEnable();
		}
	}

	public Player join(String name) throws ReflectiveOperationException {
		Player player = new Player(name, new Location(getWorld("world"), 0, 64, 0));
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
