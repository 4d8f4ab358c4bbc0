// Stand-in for the Minecraft server's console, not Bukkit: starts the server, loads the plug-in and reads one action a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class Console {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.loadPlugin();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				run(server, line.trim().split(" "), line.trim().replaceFirst("^\\S+ \\S+ ?", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void run(Server server, String[] w, String rest) throws Exception {
		switch (w[0]) {
		case "join" -> server.join(w[1]);
		case "op" -> server.getPlayer(w[1]).setOp(true);
		case "tp" -> server.getPlayer(w[1]).teleport(new Location(server.createWorld(w[2]),
				Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
		case "place" -> block(server.createWorld(w[1]), w).setType(Material.valueOf(w[5]));
		case "block" -> System.out.println(block(server.createWorld(w[1]), w).getType());
		case "cmd" -> server.dispatchCommand(w[1].equals("console") ? server.getConsoleSender() : server.getPlayer(w[1]), rest);
		case "break" -> {
			Player p = server.getPlayer(w[1]);
			Block b = block(p.getWorld(), w);
			BlockBreakEvent event = new BlockBreakEvent(b, p);
			server.getPluginManager().callEvent(event);
			if (event.isCancelled()) {
				System.out.println("cancelled");
			} else {
				b.setType(Material.AIR);
				System.out.println("broken");
			}
		}
		case "chat" -> {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(server.getPlayer(w[1]), rest);
			server.getPluginManager().callEvent(event);
			System.out.println(String.format(event.getFormat(), w[1], rest));
		}
		case "respawn" -> {
			Player p = server.getPlayer(w[1]);
			PlayerRespawnEvent event = new PlayerRespawnEvent(p, new Location(server.getWorld("world"), 0, 64, 0));
			server.getPluginManager().callEvent(event);
			// Here the console moves the player after the event; on a real server the server does
			// it.
			p.teleport(event.getRespawnLocation());
		}
		case "who" -> {
			Player p = server.getPlayer(w[1]);
			System.out.println(w[1] + " at " + p.getLocation() + ", health " + p.getHealth() + ", food " + p.getFoodLevel()
					+ ", " + p.getInventory());
		}
		default -> System.out.println("Unknown action: " + w[0]);
		}
	}

	private static Block block(World world, String[] w) {
		return world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
	}
}
