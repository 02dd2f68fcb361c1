/*
 * Tests the PlayerManager plug-in end to end by feeding console lines to a StandInServer and
 * comparing what it printed with exact strings. Each test starts with no properties file and a
 * freshly enabled plug-in, so entries from one test cannot leak into the next. Some tests read or
 * replace entries in the plug-in's static nameHash and uuidHash maps to check or steer what
 * commands and event handlers see.
 */
package com.fenvalia.playermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvalia.playermanager.player.PlayerProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.standin.StandInServer;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the plug-in through the stand-in server as its console does. Runs in target/test-run,
 * where JSONHandler keeps plugins/PlayerManager/properties.json.
 */
public class PlayerManagerTest
{
	/**
	 * The path is relative, so the file lands under the working directory the tests run in.
	 */
	private static final File PROPERTIES = new File("plugins/PlayerManager/properties.json");
	/**
	 * The usage line ends in a newline because each message reaches the stream through println.
	 */
	private static final String USAGE = "/manage <player> [setFrozen|setDisablePickup] [yes|no]\n";

	/**
	 * Kept across restarts, so every server a test starts writes into the same buffer.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private StandInServer server;

	@Before
	public void start() throws Exception
	{
		// The folder must exist before the first enable can create the file inside it.
		new File("plugins/PlayerManager").mkdirs();
		PROPERTIES.delete();
		restart();
	}

	private void restart()
	{
		// The constructor points the static Bukkit gate at this server, so a restart replaces the
		// one the plug-in's static calls reach. Autoflush keeps the buffer current at each
		// println.
		server = new StandInServer(new PrintStream(bytes, true));
		server.enable(new PlayerManager());
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) throws Exception
	{
		// Clearing first means the returned text holds only what these lines printed.
		bytes.reset();
		for(String line : lines)
		{
			server.run(line);
		}
		return bytes.toString("UTF-8");
	}

	@Test
	public void enableCreatesTheFileAndAnEmptyFileLoadsNothing() throws Exception
	{
		assertTrue(PROPERTIES.exists());
		assertTrue(PlayerManager.nameHash.isEmpty());
		run("join Alex", "manage Alex setFrozen yes");
		// This restart skips stop, so the plug-in's onDisable never runs. The test expects both
		// maps to come back empty.
		restart();
		assertTrue(PlayerManager.nameHash.isEmpty() && PlayerManager.uuidHash.isEmpty());
	}

	@Test
	public void stopSavesTheFlagsAndARestartLoadsThem() throws Exception
	{
		run("join Alex", "manage Alex setFrozen yes");
		server.stop();
		assertTrue(new String(Files.readAllBytes(PROPERTIES.toPath()), "UTF-8").contains("\"name\":\"Alex\""));
		restart();
		// The new server starts with no players, so Alex must join again before the stored flags
		// can be shown.
		assertTrue(run("join Alex", "manage Alex").contains("Frozen: true\nPickup Disabled: false\n"));
	}

	@Test
	public void playermanagerPrintsVersionAndHelpToPermittedSenders() throws Exception
	{
		assertEquals("You are running PlayerManager 1.0 use /playermanager help for a list of commands\n", run("playermanager"));
		assertTrue(run("pm help").contains("/manage <player> [args] - Manage a player"));
		// Alex joined but is no operator, so his permission check fails. The reply reaches him
		// with the "[to Alex]" prefix a player's messages carry.
		assertEquals("[to Alex] You do not have permission to use that command.\n", run("join Alex", "as Alex pm"));
	}

	@Test
	public void manageGuardsPlayerHelpOnlineAndPermission() throws Exception
	{
		assertEquals("Please enter a player. /manage <player>\n", run("manage"));
		assertTrue(run("manage help").endsWith("Disable item pickup for that player\n" + USAGE));
		assertEquals("That player does not exist or is not online.\n", run("manage Bob"));
		assertEquals("[to Alex] You do not have permission to use that command.\n", run("join Alex", "join Steve", "as Alex manage Steve"));
	}

	@Test
	public void manageShowsTheStoredEntry() throws Exception
	{
		assertEquals("That player does not exist or has no limitations.\n", run("join Alex", "manage Alex"));
		run("manage Alex setDisablePickup yes");
		// Matches the name-based UUID the server gives an offline-mode player, e.g. the bytes of
		// "OfflinePlayer:Alex".
		UUID uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes("UTF-8"));
		// The lower-case "alex" still finds Alex because online lookup ignores case. The reply
		// shows the stored spelling.
		assertEquals("Data for Alex\nUUID: " + uuid + "\nFrozen: false\nPickup Disabled: true\nOnline: true\nBanned: false\n", run("manage alex"));
	}

	@Test
	public void setFrozenRepliesAndTellsHoldersOfTheManagePermission() throws Exception
	{
		// Steve is the only operator, so he gets both the reply and the notice. Alex, who holds no
		// permission, gets nothing.
		assertEquals("[to Steve] Frozen Alex\n[to Steve] [Steve: Frozen Alex]\n", run("join Alex", "join Steve", "op Steve", "as Steve manage Alex setFrozen yes"));
		assertTrue(PlayerManager.uuidHash.get(UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes("UTF-8"))).isFrozen());
		assertTrue(run("manage Alex setFrozen false").startsWith("Unfroze Alex\n"));
		assertFalse(PlayerManager.nameHash.get("Alex").isFrozen());
		assertEquals("Valid options are yes, no, true, false\n" + USAGE, run("manage Alex setFrozen maybe"));
		// A missing value prints nothing here, unlike setDisablePickup below, which shows the
		// usage.
		assertEquals("", run("manage Alex setFrozen"));
	}

	@Test
	public void setDisablePickupSetsTheFlagAndAMissingValueShowsTheUsage() throws Exception
	{
		assertEquals("Disabled Pickup for Alex\n", run("join Alex", "manage Alex setDisablePickup true"));
		assertTrue(PlayerManager.nameHash.get("Alex").isPickupDisabled());
		assertEquals("Enabled Pickup for Alex\n", run("manage Alex setDisablePickup no"));
		assertFalse(PlayerManager.nameHash.get("Alex").isPickupDisabled());
		assertEquals(USAGE, run("manage Alex setDisablePickup"));
		assertEquals("Valid options are yes, no, true, false\n", run("manage Alex setDisablePickup maybe"));
	}

	@Test
	public void manageListsTheSubcommandsForAnyOther() throws Exception
	{
		assertEquals("Valid options are setFrozen, setDisablePickup\n", run("join Alex", "manage Alex teleport"));
	}

	@Test
	public void frozenMovesAreUndoneUnlessTheNameEntryIsAnotherPlayers() throws Exception
	{
		run("join Alex", "join Steve", "manage Alex setFrozen yes");
		// Alex starts at 0 64 0. The freeze sends him back there, while Steve's identical move
		// stands.
		assertEquals("Alex stands at 0.0 64.0 0.0\n", run("move Alex 5 64 5"));
		assertEquals("Steve stands at 5.0 64.0 5.0\n", run("move Steve 5 64 5"));
		// The entry keeps Alex's name and frozen flag but carries a random UUID. The next move is
		// expected to go through.
		PlayerManager.nameHash.put("Alex", new PlayerProperties(UUID.randomUUID(), "Alex", true, false));
		assertEquals("Alex stands at 5.0 64.0 5.0\n", run("move Alex 5 64 5"));
	}

	@Test
	public void pickupIsCancelledForPickupDisabledPlayers() throws Exception
	{
		run("join Alex", "join Steve", "manage Alex setDisablePickup yes");
		assertEquals("stone stays on the ground\n", run("pickup Alex stone"));
		assertEquals("Steve picked up stone\n", run("pickup Steve stone"));
	}

	@Test
	public void sendMessageToAllOpsReachesOnlineOperatorsOnly() throws Exception
	{
		// Bob becomes an operator without joining, so he is offline and must not be messaged.
		run("join Alex", "join Steve", "op Steve", "op Bob");
		bytes.reset();
		// Called directly rather than through run, which is why the buffer is cleared by hand just
		// before.
		PlayerManager.sendMessageToAllOps("Restarting", ChatColor.RED);
		assertEquals("[to Steve] Restarting\n", bytes.toString("UTF-8"));
	}
}
