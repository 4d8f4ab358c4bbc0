/*
 * Runs the CastleDefence plug-in inside the Server from the stubs folder with JUnit. Before each
 * test the config file is deleted, a new Server starts and the plug-in is loaded. Each test then
 * acts through players, commands and fired events, and checks the YAML file, chat messages,
 * locations and inventories. The helpers join players, dispatch commands, strip colour codes from
 * messages and read the config from disk again on every call. arena() gives an operator who has
 * set both team spawns, the lobby and an obsidian core at Arena 10 63 10, for the tests that need
 * a playable map.
 */
package code.husky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.junit.Before;
import org.junit.Test;

public class CastleDefenceTest {
	/**
	 * The path is relative to the working directory, so the tests and the plug-in must run from
	 * the same directory to share this file.
	 */
	private static final File CONFIG = new File("plugins/CastleDefence/config.yml");
	/**
	 * The text PlayerInventory.toString gives for a kitted player. A single item prints by name
	 * and a larger stack prints as "count NAME", so 12 COOKED_BEEF and 64 ARROW are stacks.
	 */
	private static final String KIT = "items [DIAMOND_SWORD, DIAMOND_PICKAXE, 12 COOKED_BEEF, BOW, 64 ARROW]"
			+ " armour [DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS]";
	/**
	 * The text an inventory gives after clear(): an empty item list and four null armour slots.
	 */
	private static final String EMPTY = "items [] armour [null, null, null, null]";
	private Server server;

	@Before
	public void start() throws Exception {
		// Without this, a test would see the teams and amounts that the previous test saved.
		CONFIG.delete();
		// The constructor stores itself as Bukkit.server and creates the world named "world", so
		// static Bukkit calls inside the plug-in reach this instance.
		server = new Server();
		// Reads plugin.yml from the classpath, registers each listed command and calls onEnable on
		// its main class.
		server.loadPlugin();
	}

	/**
	 * join fires PlayerJoinEvent before setOp runs, so the plug-in's join handling always sees a
	 * non-operator.
	 */
	private Player player(String name, boolean op) throws Exception {
		Player p = server.join(name);
		p.setOp(op);
		return p;
	}

	private void cmd(Player p, String line) {
		server.dispatchCommand(p, line);
	}

	private static List<String> said(Player p) {
		// Strips each section sign together with the code character after it, so a coloured team
		// name compares as plain text.
		return p.getMessages().stream().map(m -> m.replaceAll("\u00a7.", "")).collect(Collectors.toList());
	}

	private static String last(Player p) {
		// Throws IndexOutOfBoundsException if the player has received no messages.
		return said(p).get(said(p).size() - 1);
	}

	private static YamlConfiguration config() {
		// Reloads on every call, so assertions see what the plug-in last saved. A missing file
		// gives an empty configuration.
		return YamlConfiguration.loadConfiguration(CONFIG);
	}

	private static String amounts() {
		// Gives "attackers defenders", for example "1 1" after two joins. A missing key reads as
		// 0.
		return config().getInt("Attackers.amount") + " " + config().getInt("Defenders.amount");
	}

	private Location at(String world, int x, int y, int z) {
		// createWorld returns the existing world of that name, so repeated calls for Arena share
		// one block map.
		return new Location(server.createWorld(world), x, y, z);
	}

	private Block core() {
		// One block below the point 10 64 10 where arena() stands the operator;
		// operatorSetsUpArena checks that the plug-in stored y 63.
		return server.getWorld("Arena").getBlockAt(10, 63, 10);
	}

	/**
	 * Each set command reads the operator's current position, which is why a teleport comes before
	 * each one. The obsidian must be placed before setcore so that the core id is recorded. The
	 * method ends with the operator back in "world".
	 */
	private Player arena() throws Exception {
		Player op = player("op", true);
		op.teleport(at("Arena", 0, 64, 0));
		cmd(op, "cd setspawn Attackers");
		op.teleport(at("Arena", 20, 64, 20));
		cmd(op, "cd setspawn Defenders");
		op.teleport(at("world", 0, 64, 0));
		cmd(op, "cd setlobby");
		op.teleport(at("Arena", 10, 64, 10));
		core().setType(Material.OBSIDIAN);
		cmd(op, "cd setcore");
		op.teleport(at("world", 0, 64, 0));
		return op;
	}

	/**
	 * Fires the event a server would fire before a break. The block itself is never changed here,
	 * and true means a listener cancelled the event.
	 */
	private boolean cancelled(Player p, Block b) throws Exception {
		BlockBreakEvent e = new BlockBreakEvent(b, p);
		server.getPluginManager().callEvent(e);
		return e.isCancelled();
	}

	@Test
	public void enableWritesDefaultConfigAndRegistersBothCommands() throws Exception {
		assertTrue(Files.readString(CONFIG.toPath()).startsWith("# CastleDefence, made by Tundra!\n"));
		assertEquals("CastleDefence", config().getString("castle-defence-world"));
		// Both team counts start at zero in a fresh config.
		assertEquals("0 0", amounts());
		// Both labels must be listed in plugin.yml; otherwise dispatchCommand reports an unknown
		// command and returns false.
		assertTrue(server.dispatchCommand(server.getConsoleSender(), "cd"));
		assertTrue(server.dispatchCommand(server.getConsoleSender(), "castledefence"));
	}

	@Test
	public void helpForPlayersAndRefusalForConsole() throws Exception {
		Player bob = player("bob", false);
		cmd(bob, "cd");
		cmd(bob, "castledefence help");
		// Two help requests give 14 messages, and the banner at index 7 starts the second, so each
		// request prints seven lines.
		assertEquals(14, said(bob).size());
		assertEquals("=================== CastleDefence ===================", said(bob).get(7));
		// The console sender prints to System.out, so the stream is swapped to capture it and
		// restored in finally, even if dispatch throws.
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		try {
			server.dispatchCommand(server.getConsoleSender(), "cd");
		} finally {
			System.setOut(out);
		}
		assertTrue(console.toString().contains("This must be sent from a player!"));
	}

	@Test
	public void operatorSetsUpArena() throws Exception {
		Player op = arena();
		YamlConfiguration c = config();
		assertEquals("Arena", c.getString("Attackers.spawnlocation.world"));
		assertEquals(20, c.getInt("Defenders.spawnlocation.z"));
		assertEquals("world", c.getString("lobby.worldname"));
		assertEquals(63, c.getInt("core.y"));
		assertEquals(Material.OBSIDIAN.getId(), c.getInt("core.id"));
		String before = Files.readString(CONFIG.toPath());
		// With no team argument the plug-in must answer and leave the file unchanged byte for
		// byte.
		cmd(op, "cd setspawn");
		assertEquals("[CastleDefence] Please state a team!", last(op));
		assertEquals(before, Files.readString(CONFIG.toPath()));
	}

	@Test
	public void joinBalancesTeamsAndKitsPlayers() throws Exception {
		arena();
		Player bob = player("bob", false);
		// Lowered first so the asserts below show that join restores health and food to 20.
		bob.setHealth(3);
		bob.setFoodLevel(3);
		cmd(bob, "cd join");
		Player carol = player("carol", false);
		cmd(carol, "cd join");
		// At 0 0 the first joiner goes to Attackers, and at 1 0 the second goes to Defenders.
		assertEquals("[CastleDefence] You've been set to Attackers!", last(bob));
		assertEquals("Arena 0 64 0", bob.getLocation().toString());
		assertEquals(KIT, bob.getInventory().toString());
		assertEquals(20, bob.getHealth(), 0);
		assertEquals(20, bob.getFoodLevel());
		assertEquals("[CastleDefence] You've been set to Defenders!", last(carol));
		assertEquals("Arena 20 64 20", carol.getLocation().toString());
		assertEquals("1 1", amounts());
		// A second join must be refused without changing the counts.
		cmd(bob, "cd join");
		assertEquals("[CastleDefence] You're already on a team!", last(bob));
		assertEquals("1 1", amounts());
	}

	@Test
	public void leaveClearsTeamAndInventory() throws Exception {
		Player bob = player("bob", false);
		// No arena is set up here, and join still counts the player, as amountsShowsBothTeams also
		// shows.
		cmd(bob, "cd join");
		cmd(bob, "cd leave");
		assertEquals(EMPTY, bob.getInventory().toString());
		// Leaving stores an empty string, not a removed key, which getString would report as null.
		assertEquals("", config().getString("bob.team"));
		assertEquals("0 0", amounts());
	}

	@Test
	public void amountsShowsBothTeams() throws Exception {
		Player op = player("op", true);
		cmd(player("bob", false), "cd join");
		cmd(op, "cd amounts");
		assertEquals(List.of("Attackers = 1", "Defenders = 0"), said(op));
	}

	@Test
	public void resetAllClearsPlayersAndRestoresCore() throws Exception {
		Player op = arena();
		Player bob = player("bob", false);
		cmd(bob, "cd join");
		// Removing the core first shows that resetall puts the obsidian back.
		core().setType(Material.AIR);
		cmd(op, "cd resetall");
		assertEquals("[CastleDefence] Reset all teams!", last(op));
		assertEquals(EMPTY, bob.getInventory().toString());
		assertEquals("", config().getString("bob.team"));
		assertEquals("0 0", amounts());
		assertEquals(Material.OBSIDIAN, core().getType());
	}

	@Test
	public void attackerBreakingCoreEndsGame() throws Exception {
		Player op = arena();
		Player bob = player("bob", false);
		cmd(bob, "cd join");
		Player carol = player("carol", false);
		cmd(carol, "cd join");
		// The core is moved to 11 63 10 by setcore, so both the old and the new block are then
		// tested.
		Block moved = server.getWorld("Arena").getBlockAt(11, 63, 10);
		moved.setType(Material.OBSIDIAN);
		op.teleport(at("Arena", 11, 64, 10));
		cmd(op, "cd setcore");
		// Carol joined second, so she defends and may not break her own core.
		assertTrue(cancelled(carol, moved));
		assertEquals("[CastleDefence] You're not allowed to break your own core!", last(carol));
		assertTrue(cancelled(bob, core()));
		// Bob's break of the new core ends the game, although the event itself is cancelled. Both
		// players then go to the lobby with empty inventories and no team.
		assertTrue(cancelled(bob, moved));
		for (Player p : List.of(bob, carol)) {
			assertTrue(said(p).contains("[CastleDefence] Game over! The Attackers got to the core and destroyed it!"));
			assertEquals("world 0 64 0", p.getLocation().toString());
			assertEquals(EMPTY, p.getInventory().toString());
			assertEquals("", config().getString(p.getName() + ".team"));
		}
		assertEquals("0 0", amounts());
		// The counts are back at 0 0, so the next joiner is an attacker again.
		cmd(carol, "cd join");
		assertEquals("[CastleDefence] You've been set to Attackers!", last(carol));
	}

	@Test
	public void chatIsPrefixedWithTeam() throws Exception {
		Player bob = player("bob", false);
		cmd(bob, "cd join");
		// The "%" reaches String.format as an argument, not as part of the format, so it prints
		// unchanged.
		AsyncPlayerChatEvent onTeam = new AsyncPlayerChatEvent(bob, "50%");
		AsyncPlayerChatEvent noTeam = new AsyncPlayerChatEvent(player("carol", false), "hi");
		server.getPluginManager().callEvent(onTeam);
		server.getPluginManager().callEvent(noTeam);
		assertEquals("\u00a7cAttackers\u00a7a || \u00a7bbob\u00a7f : 50%", String.format(onTeam.getFormat(), "bob", "50%"));
		// A player without a team keeps the default chat format.
		assertEquals("<%1$s> %2$s", noTeam.getFormat());
	}

	@Test
	public void respawnSendsTeamPlayersToSpawnWithKit() throws Exception {
		arena();
		Player bob = player("bob", false);
		cmd(bob, "cd join");
		// Cleared so that the kit seen after respawn can only come from the respawn handler.
		bob.getInventory().clear();
		Player carol = player("carol", false);
		PlayerRespawnEvent onTeam = new PlayerRespawnEvent(bob, at("world", 0, 64, 0));
		PlayerRespawnEvent noTeam = new PlayerRespawnEvent(carol, at("world", 0, 64, 0));
		server.getPluginManager().callEvent(onTeam);
		server.getPluginManager().callEvent(noTeam);
		// A team player's respawn location becomes their team spawn, while a player without a team
		// keeps the location passed in.
		assertEquals("Arena 0 64 0", onTeam.getRespawnLocation().toString());
		assertEquals(KIT, bob.getInventory().toString());
		assertEquals("world 0 64 0", noTeam.getRespawnLocation().toString());
		assertEquals(EMPTY, carol.getInventory().toString());
	}

	@Test
	public void connectingKeepsTeamButClearsUnknownOne() throws Exception {
		// Written before the players connect, so the join event meets these stored teams. The
		// asserts below show that a connect keeps Defenders but clears Spectators.
		new CastleDefenceApi().setTeam("bob", "Defenders");
		new CastleDefenceApi().setTeam("carol", "Spectators");
		player("bob", false);
		player("carol", false);
		assertEquals("Defenders", config().getString("bob.team"));
		assertEquals("", config().getString("carol.team"));
	}

	@Test
	public void apiTeamIsSeenByJoin() throws Exception {
		Player bob = player("bob", false);
		// Written after connecting; the join command then treats bob as already on a team.
		new CastleDefenceApi().setTeam("bob", "Defenders");
		cmd(bob, "cd join");
		assertEquals("[CastleDefence] You're already on a team!", last(bob));
		assertEquals("Defenders", new CastleDefenceApi().getTeam("bob"));
	}

	@Test
	public void operatorCommandsDoNothingForOthers() throws Exception {
		Player bob = player("bob", false);
		String before = Files.readString(CONFIG.toPath());
		// Sent by a non-operator, none of these may print a message or change the file.
		for (String line : List.of("cd setspawn Attackers", "cd setcore", "cd resetall", "cd amounts")) {
			cmd(bob, line);
		}
		assertEquals(List.of(), said(bob));
		assertEquals(before, Files.readString(CONFIG.toPath()));
	}
}
