/*
 * Drives the plugin end to end through StandInServer: each test feeds script lines in which
 * players join, move, step, punch, hit, shoot and type commands as "Name /CF...", bare "/CF..."
 * lines come from the console, and "tick" lines advance time. Everything printed lands in one
 * stream that run returns. Tests check that text with assertLines for order and count for repeats,
 * and they also read the YAML files and player objects left behind. PLACES, GAME and CAPTURE are
 * script pieces joined into larger scripts, so a test can start from a built arena or a running
 * game. Runs within one test share the temporary folder, so saved settings and cookies carry from
 * one run to the next.
 */
package com.yahoo.prosfis.capturetheflag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job of the plugin, run in the stand-in server by the lines a person would type. */
class CaptureTheFlagTest {
	/** Spectate at 0 64 20; wait areas at x -10 and 10, spawns at -20 and 20, flags at -30 and 30. */
	private static final String PLACES = String.join("\n", "join Alice", "join Bob", "tp Alice 0 64 20",
			"Alice /CFset spectate", "tp Alice -10 64 0", "Alice /CFset wait red", "tp Alice 10 64 0",
			"Alice /CFset wait blue", "tp Alice -20 64 0", "Alice /CFset spawn red", "tp Alice 20 64 0",
			"Alice /CFset spawn blue", "plate -30 64 0", "plate 30 64 0", "Alice /CFset flag red",
			"punch Alice -30 64 0", "Alice /CFset flag blue", "punch Alice 30 64 0");
	/** A game in play: Alice hosts on red, Bob is on blue, Carol on red. */
	private static final String GAME = PLACES
			+ "\njoin Carol\nAlice /CFgame new\nBob /CFjoin\nCarol /CFjoin\nAlice /CFgame start";
	/** Alice takes the blue flag and brings it to the red flag. */
	private static final String CAPTURE = "tp Alice 30 64 0\nstep Alice\ntp Alice -30 64 0\nstep Alice";
	/**
	 * The inventory line printed for a player who holds exactly the kit. Tests expect it after a
	 * join, a respawn or a capture, to show that the kit was given back whole.
	 */
	private static final String KIT = "  inventory [DIAMOND_SWORD x1, BOW x1, ARROW x1]";

	/**
	 * JUnit gives each test a fresh directory. Every run inside that test builds its server on the
	 * same folder, which is why config.yml and cookieJar.yml written by one run are read by the
	 * next.
	 */
	@TempDir
	File folder;
	/**
	 * Holds the server of the latest run, so a test can inspect players after run returns, as
	 * disableEndsTheGameAndGivesInventoriesBack does.
	 */
	private StandInServer server;

	/**
	 * Arguments are joined with newlines, so one argument may itself hold many lines, such as
	 * PLACES. Each call builds a new server over the same folder and plays the whole script before
	 * returning.
	 */
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The leading newline lets the very first printed line match assertLines, which looks for
		// a line between two newlines.
		out.write('\n');
		server = new StandInServer(folder, new PrintStream(out, true, "UTF-8"));
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		String output = out.toString("UTF-8");
		// Server.report prints stack traces into this same stream, so an exception thrown anywhere
		// during the script fails the test here, even though the server itself keeps going.
		assertFalse(output.contains("Exception"), output);
		return output;
	}

	/** Each line stands whole in the output, after the one before it. */
	private static void assertLines(String output, String... lines) {
		// Matching "\n" + line + "\n" requires a whole line, so "[Bob] Alice has captured" cannot
		// match just the start of a longer line. indexOf gives -1 when the line is absent, so at
		// becomes 0 and the assertion fails. On a hit at index 10, at becomes 11, the first
		// character of the matched line. The next search therefore cannot reuse that line's
		// leading newline. A line listed twice, as KIT often is, needs two separate occurrences in
		// the output.
		int at = 0;
		for (String line : lines) {
			at = output.indexOf("\n" + line + "\n", at) + 1;
			assertTrue(at > 0, line + " in\n" + output);
		}
	}

	/**
	 * The limit -1 keeps trailing empty pieces, so a match at the very end still counts. For
	 * example, "a|b|" split on "|" gives 3 pieces, which is a count of 2. Pattern.quote is needed
	 * because the texts contain "[" and "|".
	 */
	private static int count(String output, String text) {
		return output.split(Pattern.quote(text), -1).length - 1;
	}

	/**
	 * The plugin's data folder inside the temporary folder, where config.yml and the cookie jar
	 * are read and written.
	 */
	private File file(String name) {
		return new File(folder, "plugins/CaptureTheFlag/" + name);
	}

	/**
	 * Runs before any server exists, so the folder must be made first. The YAML written nests
	 * Cookies under the player's name, giving the path "Name.Cookies".
	 */
	private void cookies(String name, int count) throws Exception {
		file("").mkdirs();
		Files.write(file("cookieJar.yml").toPath(), (name + ":\n  Cookies: " + count + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The first run only saves the places. The second run is a new server that must load them from
	 * config.yml. The plates are laid again because the world's blocks start as air in every new
	 * server. "hit Bob Alice 1" has Bob hit Alice, so she ends at 19 health with SLOW for 60
	 * ticks, which is 3 seconds at 20 ticks a second, the default slow time.
	 */
	@Test
	void enableLoadsThePlacesAndTheDefaultSlowTime() throws Exception {
		run(PLACES);
		String output = run("plate -30 64 0", "plate 30 64 0", "join Alice", "join Bob", "Alice /CFgame new",
				"Bob /CFjoin", "Alice /CFgame start", "hit Bob Alice 1", "show Alice", CAPTURE);
		assertLines(output, "[CaptureTheFlag] Spectate loaded", "[CaptureTheFlag] Red wait loaded.",
				"[CaptureTheFlag] Blue wait loaded.", "[CaptureTheFlag] Red spawn loaded.",
				"[CaptureTheFlag] Blue spawn loaded.", "[CaptureTheFlag] Red flag loaded.",
				"[CaptureTheFlag] Blue flag loaded.", "[Alice] Alice has started a new game of Capture the Flag.",
				"Alice at world -20.0 64.0 0.0, health 19.0, food 20, effects [SLOW 60 ticks, amplifier 1]",
				"[Bob] Alice has captured the blue flag.");
	}

	@Test
	void setPlacesAreSavedAtOnce() throws Exception {
		// The file is read with no reload or restart, so each set must already have written it.
		// Both "wait green" and "spectate now" are refused with the usage line, hence the count of
		// 2.
		String output = run(PLACES, "Alice /CFset wait green", "Alice /CFset spectate now");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		assertEquals(20, config.getDouble("Spectate.Z"));
		assertEquals(-10, config.getDouble("Wait.Red.X"));
		assertEquals(10, config.getDouble("Wait.Blue.X"));
		assertEquals(-20, config.getDouble("Spawn.Red.X"));
		assertEquals(20, config.getDouble("Spawn.Blue.X"));
		assertTrue(config.getBoolean("Spawn.Blue.Set"));
		assertLines(output, "[Alice] Spectate set.", "[Alice] Red wait set.", "[Alice] Blue spawn set.");
		assertEquals(2, count(output, "[Alice] /CFset spectate | wait red|blue"));
	}

	@Test
	void punchedGoldPlateBecomesTheFlag() throws Exception {
		// Bob's punch is ignored because only Alice asked to set a flag. The block at 6 64 5 is
		// still air and is skipped. The first punch on the plate sets the flag, and the last punch
		// finds no pending request, so "flag set." appears once.
		String output = run("join Alice", "join Bob", "plate 5 64 5", "Alice /CFset flag red", "punch Bob 5 64 5",
				"punch Alice 6 64 5", "punch Alice 5 64 5", "punch Alice 5 64 5");
		assertLines(output, "[Alice] Red flag set.");
		assertEquals(1, count(output, "flag set."));
		assertEquals(5, YamlConfiguration.loadConfiguration(file("config.yml")).getDouble("Flag.Red.X"));
	}

	@Test
	void newGameNeedsEveryPlaceAndNoOtherGame() throws Exception {
		// Carol tries before any place is set and is told about the red wait area, not spectate.
		// The script then rebuilds every place except spectate, which is set afterwards. The host
		// joins the red team by starting the game, and a second new game is refused both while the
		// game is open and after it has begun.
		String output = run("join Carol", "Carol /CFgame new", PLACES.replace("Alice /CFset spectate", ""),
				"Alice /CFgame new", "tp Alice 0 64 20", "Alice /CFset spectate", "Alice /CFgame new",
				"Bob /CFgame new", "Bob /CFjoin", "Alice /CFgame start", "Bob /CFgame new");
		assertLines(output, "[Carol] Red team's wait area is not set.", "[Alice] Spectate is not set.",
				"[Carol] Alice has started a new game of Capture the Flag.", "[Bob] Alice has joined the red team.",
				"[Bob] A game is already open to join. Type /CFjoin to join.", "[Bob] A game has already began.");
	}

	@Test
	void joinSavesTheInventoryGivesTheKitAndWaits() throws Exception {
		String output = run(PLACES, "Alice /CFgame new", "Bob /CFjoin blue", "show Bob");
		assertLines(output, "[Alice] Bob has joined the blue team.", "Bob at world 10.0 64.0 0.0, health 20.0, food 20, effects []",
				KIT, "  armour [LEATHER_BOOTS x1 BLUE, LEATHER_LEGGINGS x1 BLUE, LEATHER_CHESTPLATE x1 BLUE, LEATHER_HELMET x1 BLUE]");
	}

	@Test
	void joinRefusalsAndTheSmallerTeam() throws Exception {
		// Counts traced: Alice, the host, is on red and Bob is on blue. P1 joins with no team
		// named and lands on red. P2 to P4 ask for red, which brings red to 5 players, so P5 is
		// refused as full. "purple" gets the usage line, while "random" puts P5 on blue, the
		// smaller team. Once the game starts, late joiners are sent to spectate.
		StringBuilder lines = new StringBuilder(PLACES + "\nBob /CFjoin\nAlice /CFgame new\nBob /CFjoin\nBob /CFjoin red");
		for (int i = 1; i <= 5; i++)
			lines.append("\njoin P" + i + "\nP" + i + " /CFjoin" + (i == 1 ? "" : " red"));
		String output = run(lines + "\nP5 /CFjoin purple\nP5 /CFjoin random\nAlice /CFgame start\njoin Z\nZ /CFjoin");
		assertLines(output, "[Bob] There is no active game to join. Type \"/CFgame new\" to create one.",
				"[Bob] Bob has joined the blue team.", "[Bob] You are already on a team.", "[P1] P1 has joined the red team.",
				"[P5] The red team is full.", "[P5] /CFjoin [red|blue|random]", "[P5] P5 has joined the blue team.",
				"[Z] The current game has already started. Type /CFspectate to spectate.");
	}

	@Test
	void tenthPlayerStartsTheGameOnce() throws Exception {
		StringBuilder lines = new StringBuilder(PLACES + "\nAlice /CFgame new\nBob /CFjoin");
		// Alice, Bob and P1 to P8 make 10 players. The tenth join, P8 on blue, starts the game by
		// itself, and the counts check that it starts only once.
		for (int i = 1; i <= 8; i++)
			lines.append("\njoin P" + i + "\nP" + i + " /CFjoin");
		String output = run(lines.toString());
		assertLines(output, "[P8] P8 has joined the blue team.", "[Alice] AUTO START", "[Alice] The game has begun!");
		assertEquals(1, count(output, "[Alice] AUTO START"));
		assertEquals(1, count(output, "[Alice] The game has begun!"));
	}

	@Test
	void hostStartsAndTheGameEndsByTime() throws Exception {
		// Starting alone fails because blue is empty. Bob may not start the game, but the host may
		// once both teams have a player, which sends each player to their team's spawn. The game
		// is still on after 11999 ticks and ends on the next tick, so the game lasts 12000 ticks,
		// 10 minutes at 20 ticks a second.
		String output = run(PLACES, "Alice /CFgame new", "Alice /CFgame start", "Bob /CFjoin", "Bob /CFgame start",
				"Alice /CFgame start", "show Alice", "show Bob", "tick 11999", "Alice /CFgame new", "tick 1");
		assertLines(output, "[Alice] There must be at least one player on each team to begin.",
				"[Bob] Only the host can start the game. The host is Alice", "[Bob] The game has begun!",
				"Alice at world -20.0 64.0 0.0, health 20.0, food 20, effects []",
				"Bob at world 20.0 64.0 0.0, health 20.0, food 20, effects []", "[Alice] A game has already began.",
				"[Alice] Out of time!");
	}

	@Test
	void autoStartAfterFiveMinutesWhenTeamsAreEven() throws Exception {
		// After 5999 ticks Bob still waits at the blue wait area. The next tick, 6000 in all or 5
		// minutes, reminds the host and starts the game because the teams are 1 against 1.
		String even = run(PLACES, "Alice /CFgame new", "Bob /CFjoin", "tick 5999", "show Bob", "tick 1");
		assertLines(even, "Bob at world 10.0 64.0 0.0, health 20.0, food 20, effects []",
				"[Alice] Remember you are the host. You can start at any time with /CFgame start.",
				"[Bob] The game has begun!");
		// With red at 2 (Alice and Carol) and blue at 1, tick 6000 starts nothing and Bob keeps
		// waiting. Dave's join makes it 2 against 2, and the game starts at once.
		String uneven = run(PLACES, "join Carol", "join Dave", "Alice /CFgame new", "Bob /CFjoin", "Carol /CFjoin",
				"tick 6000", "show Bob", "Dave /CFjoin");
		assertLines(uneven, "Bob at world 10.0 64.0 0.0, health 20.0, food 20, effects []",
				"[Bob] Dave has joined the blue team.", "[Bob] AUTO START", "[Bob] The game has begun!");
	}

	@Test
	void pregameProtectsTeamPlayersOnly() throws Exception {
		// Before the start, Alice, who is on a team, has her damage, drops and clicks cancelled.
		// Carol, on no team, takes 5 damage (20 to 15), and her drop and click go through.
		String output = run(PLACES, "join Carol", "Alice /CFgame new", "hurt Alice 30", "drop Alice", "click Alice",
				"hurt Carol 5", "drop Carol", "click Carol");
		assertLines(output, "The damage to Alice was cancelled.", "The drop by Alice was cancelled.",
				"The click by Alice was cancelled.", "Carol took 5.0 damage, health 15.0.",
				"The drop by Carol went through.", "The click by Carol went through.");
	}

	@Test
	void steppingOnTheEnemyFlagTakesItOnce() throws Exception {
		// Alice takes the blue flag for 3 points. She gains blue wool and a lime chestplate.
		// Carol, arriving after the flag is gone, keeps the plain kit, and Bob on his own flag
		// takes nothing.
		String output = run(GAME, "Alice /CFset flag red", "punch Alice -30 64 0", "Bob /CFset flag blue",
				"punch Bob 30 64 0", "tp Alice 30 64 0", "step Alice", "tp Carol 30 64 0", "step Carol", "tp Bob 30 64 0",
				"step Bob", "show Alice", "show Carol");
		assertLines(output, "[Bob] Alice has taken the blue flag.", "[Bob] Red Score: 3 Blue Score: 0",
				"  inventory [DIAMOND_SWORD x1, BOW x1, ARROW x1, WOOL x1 BLUE]",
				"  armour [LEATHER_BOOTS x1 RED, LEATHER_LEGGINGS x1 RED, LEATHER_CHESTPLATE x1 LIME, LEATHER_HELMET x1 RED]",
				"Carol at world 30.0 64.0 0.0, health 20.0, food 20, effects []", KIT);
		assertEquals(1, count(output, "[Bob] Alice has taken the blue flag."));
		assertFalse(output.contains("Carol has taken"));
	}

	@Test
	void captureScoresRespawnsAndEndsAtThePointCap() throws Exception {
		// Bob's take puts blue on 3. Each capture by Alice adds 3 for the take and 10 for the
		// capture, so one capture makes 13, and four make 52. The game ends once, after 52 is
		// shown, so the cap lies above 39 and at most 52. After the first capture, Alice and Bob
		// are both at their spawns with the plain kit and team armour.
		String output = run(GAME, "tp Bob -30 64 0", "step Bob", CAPTURE, "show Alice", "show Bob", CAPTURE, CAPTURE,
				CAPTURE);
		assertLines(output, "[Carol] Bob has taken the red flag.", "[Carol] Alice has captured the blue flag.",
				"[Carol] Red Score: 13 Blue Score: 3", "Alice at world -20.0 64.0 0.0, health 20.0, food 20, effects []",
				KIT, "  armour [LEATHER_BOOTS x1 RED, LEATHER_LEGGINGS x1 RED, LEATHER_CHESTPLATE x1 RED, LEATHER_HELMET x1 RED]",
				"Bob at world 20.0 64.0 0.0, health 20.0, food 20, effects []", KIT,
				"  armour [LEATHER_BOOTS x1 BLUE, LEATHER_LEGGINGS x1 BLUE, LEATHER_CHESTPLATE x1 BLUE, LEATHER_HELMET x1 BLUE]",
				"[Bob] Red Score: 52 Blue Score: 3", "[Bob] The point cap was reached!", "[Bob] The red team wins!");
		assertEquals(1, count(output, "[Bob] The point cap was reached!"));
	}

	@Test
	void lethalEnemyDamageScoresAndRespawns() throws Exception {
		// Alice's 20 damage kills Bob, who carries the red flag. Red gets 1 point and the flag is
		// dropped. Bob then waits at the blue wait area, slowed, through tick 119, and is at the
		// blue spawn after tick 120. Bob's 25 damage then kills Alice, bringing blue to 4, and
		// Carol's later hit on her teammate is cancelled. The lethal damage is cancelled, so no
		// "died." line ever appears.
		String output = run(GAME, "tp Bob -30 64 0", "step Bob", "hit Alice Bob 20", "show Bob", "tick 119", "show Bob",
				"tick 1", "show Bob", "shoot Bob Alice 25", "hit Carol Alice 25");
		assertLines(output, "[Carol] Bob was slain.", "[Carol] Red Score: 1 Blue Score: 3",
				"[Carol] Bob has lost the red flag on death!", "[Bob] You will respawn shortly.",
				"Bob at world 10.0 64.0 0.0, health 20.0, food 20, effects [SLOW 60 ticks, amplifier 1]", KIT,
				"Bob at world 10.0 64.0 0.0, health 20.0, food 20, effects [SLOW 60 ticks, amplifier 1]",
				"Bob at world 20.0 64.0 0.0, health 20.0, food 20, effects [SLOW 60 ticks, amplifier 1]",
				"[Carol] Alice was slain.", "[Carol] Red Score: 1 Blue Score: 4", "The damage to Alice was cancelled.");
		assertEquals(1, count(output, "[Carol] Alice was slain."));
		assertFalse(output.contains(" died."));
	}

	@Test
	void onlyEnemiesHurtEachOtherAndHitsSlow() throws Exception {
		// Damage between teammates, and between Dave, who is on no team, and a team player, is
		// cancelled both ways. Only enemy hits land, and only they slow the victim: Bob is slowed
		// while Carol has no effects.
		String output = run(GAME, "join Dave", "hit Alice Carol 5", "shoot Alice Carol 5", "hit Dave Alice 5",
				"shoot Alice Dave 5", "hit Alice Bob 5", "shoot Bob Alice 5", "show Bob", "show Carol");
		assertLines(output, "The damage to Carol was cancelled.", "The damage to Carol was cancelled.",
				"The damage to Alice was cancelled.", "The damage to Dave was cancelled.",
				"Bob took 5.0 damage, health 15.0.", "Alice took 5.0 damage, health 15.0.",
				"Bob at world 20.0 64.0 0.0, health 15.0, food 20, effects [SLOW 60 ticks, amplifier 1]",
				"Carol at world -20.0 64.0 0.0, health 20.0, food 20, effects []");
	}

	@Test
	void slowStatSetsTheSlowTime() throws Exception {
		// "x" is not a number and gets the usage line. 5 seconds becomes SLOW for 100 ticks, at 20
		// ticks a second, and the setting is made from the console before any game exists.
		String output = run("/CFstat slow x", "/CFstat slow 5", GAME, "hit Alice Bob 1", "show Bob");
		assertLines(output, "[console] /CFstat slow <seconds>", "[console] Slow set to 5 seconds.",
				"Bob at world 20.0 64.0 0.0, health 19.0, food 20, effects [SLOW 100 ticks, amplifier 1]");
	}

	@Test
	void hostEndsTheGameAndWinnersGetCookies() throws Exception {
		// Alice's first /CFleave pays her 2 cookies into her inventory and empties her jar, as
		// leaveGoesToSpawnAndPaysTheCookiesOnce checks. Joining stores that inventory, and ending
		// the game returns it. Red leads 3 to 0, so Alice's jar goes from 0 to 5, Bob's reads 0,
		// and both end at the spectate point with no kit. Bob may not end the game.
		cookies("Alice", 2);
		String output = run(PLACES, "Alice /CFleave", "Alice /CFgame new", "Bob /CFjoin", "Alice /CFgame start",
				"tp Alice 30 64 0", "step Alice", "Bob /CFgame end", "Alice /CFgame end", "show Alice", "show Bob");
		assertLines(output, "[Bob] Only the host can end the game.", "[Bob] The game has ended!", "[Bob] The red team wins!",
				"Alice at world 0.0 64.0 20.0, health 20.0, food 20, effects []", "  inventory [COOKIE x2]", "  armour []",
				"Bob at world 0.0 64.0 20.0, health 20.0, food 20, effects []", "  inventory []", "  armour []");
		YamlConfiguration jar = YamlConfiguration.loadConfiguration(file("cookieJar.yml"));
		assertEquals(5, jar.getInt("Alice.Cookies"));
		assertEquals(0, jar.getInt("Bob.Cookies"));
	}

	@Test
	void quitGivesTheInventoryBackAndPassesHostCancelsOrForfeits() throws Exception {
		cookies("Bob", 7);
		// Each quit of a host passes the host role on, first to Bob and then to Carol. Bob gets
		// back his 7 cookies from before he joined. When Carol, the last player, quits, the game
		// is cancelled, and a second quit finds her on no team. In the second game Carol quits
		// while holding the blue flag, which lets Alice take it. Bob later captures at the blue
		// flag while Alice holds it, and his quit empties blue, which forfeits the game to red.
		String output = run(PLACES, "join Carol", "Bob /CFleave", "Alice /CFgame new", "Bob /CFjoin", "Carol /CFjoin",
				"Alice /CFquit", "Bob /CFquit", "show Bob", "Carol /CFquit", "Carol /CFquit", "Alice /CFgame new",
				"Bob /CFjoin", "Carol /CFjoin", "Alice /CFgame start", "tp Carol 30 64 0", "step Carol", "Carol /CFquit",
				"tp Alice 30 64 0", "step Alice", "tp Bob -30 64 0", "step Bob", "tp Bob 30 64 0", "step Bob", "show Carol",
				"Bob /CFquit");
		assertLines(output, "[Carol] Bob is now the host.", "[Bob] The host has left. You are now the host.",
				"[Carol] Carol is now the host.", "Bob at world 0.0 64.0 20.0, health 20.0, food 20, effects []",
				"  inventory [COOKIE x7]", "[Carol] Everyone has left the game. The game was canceled.",
				"[Carol] You are not on a team.", "[Alice] Alice has taken the blue flag.",
				"[Alice] Bob has captured the red flag.", "Carol at world 0.0 64.0 20.0, health 20.0, food 20, effects []",
				"  inventory []", "  armour []", "[Alice] Game ended due to forfeit!", "[Alice] The red team wins!");
	}

	@Test
	void leavingTheServerQuitsTheTeam() throws Exception {
		// Leaving the server takes Alice off red and passes the host role to Bob, which leaves red
		// empty, so the start is refused.
		String output = run(PLACES, "Alice /CFgame new", "Bob /CFjoin", "quit Alice", "Bob /CFgame start");
		assertLines(output, "[Bob] Alice has left the red team.", "[Bob] Bob is now the host.",
				"[Bob] There must be at least one player on each team to begin.");
	}

	@Test
	void leaveGoesToSpawnAndPaysTheCookiesOnce() throws Exception {
		cookies("Alice", 4);
		// /CFleave is refused while Alice is on a team. After /CFquit, the first leave sends her
		// to the world spawn at 0 64 0 with her 4 cookies and empties the jar. The later leave
		// pays nothing more.
		String output = run(PLACES, "Alice /CFgame new", "Alice /CFleave", "Alice /CFquit", "Alice /CFleave",
				"Alice /CFleave", "show Alice");
		assertLines(output, "[Alice] You must first quit with /CFquit before using /CFleave.",
				"[Alice] Yay! You get all the cookies!", "Alice at world 0.0 64.0 0.0, health 20.0, food 20, effects []",
				"  inventory [COOKIE x4]");
		assertEquals(1, count(output, "[Alice] Yay! You get all the cookies!"));
		assertEquals(0, YamlConfiguration.loadConfiguration(file("cookieJar.yml")).getInt("Alice.Cookies"));
	}

	@Test
	void spectateIsForPlayersOnNoTeam() throws Exception {
		// Carol's try comes before the spectate point is set. Alice is on a team as host and is
		// refused. Bob, on no team, is sent to the spectate point at 0 64 20.
		String output = run("join Carol", "Carol /CFspectate", PLACES, "Alice /CFgame new", "Alice /CFspectate",
				"Bob /CFspectate", "show Bob");
		assertLines(output, "[Carol] Spectate is not set.", "[Alice] You must first quit with /CFquit to use /CFspectate.",
				"[Bob] Use /CFleave to leave the area.", "Bob at world 0.0 64.0 20.0, health 20.0, food 20, effects []");
	}

	@Test
	void forceStartsAndEndsFromTheConsoleOrAPlayer() throws Exception {
		// The console forces the start even though the host has not started the game. Bob, who is
		// not the host, may force the end.
		String output = run(PLACES, "Alice /CFgame new", "Bob /CFjoin", "/CFforce start", "show Bob", "Bob /CFforce end");
		assertLines(output, "[Bob] FORCED START", "[Bob] The game has begun!", "[console] The game was forced to start.",
				"Bob at world 20.0 64.0 0.0, health 20.0, food 20, effects []", "[Alice] FORCED END",
				"[Alice] The game has ended!", "[Bob] The game was forced to end.");
	}

	@Test
	void toggleDisablesTheCommandsAndEndsTheGame() throws Exception {
		// Turning the plugin off ends the running game. Each of the 6 player commands that follow
		// is refused with the same line, and the bare /CFtoggle turns the plugin back on here,
		// after which a new game opens.
		String output = run(GAME, "/CFtoggle off", "Alice /CFgame new", "Alice /CFjoin", "Alice /CFquit",
				"Alice /CFleave", "Alice /CFspectate", "Alice /CFset spectate", "/CFtoggle", "Alice /CFgame new");
		assertLines(output, "[Carol] The game has ended!", "[console] Capture the Flag is disabled.",
				"[Alice] Capture the Flag is currently disabled.", "[console] Capture the flag is enabled.",
				"[Bob] Alice has started a new game of Capture the Flag.");
		assertEquals(6, count(output, "[Alice] Capture the Flag is currently disabled."));
	}

	@Test
	void disableEndsTheGameAndGivesInventoriesBack() throws Exception {
		cookies("Alice", 3);
		// No end command is typed, yet the game-ended line is expected. Alice's state is then read
		// through the server field after run returns.
		String output = run(PLACES, "Alice /CFleave", "Alice /CFgame new", "Bob /CFjoin", "Alice /CFgame start");
		assertLines(output, "[Bob] The game has begun!", "[Bob] The game has ended!");
		// Index 0 relies on Alice being first in the online list, since she is the first to join
		// in PLACES.
		Player alice = server.getOnlinePlayers()[0];
		assertEquals("COOKIE x3", alice.getInventory().getContents()[0].toString());
		assertNull(alice.getInventory().getContents()[1]);
		assertNull(alice.getInventory().getArmorContents()[0]);
		assertEquals("world 0.0 64.0 20.0", alice.getLocation().toString());
	}

	@Test
	void playerOnlyCommandsRefuseTheConsole() throws Exception {
		// Each of the 6 commands here needs a player, so each is refused once when sent from the
		// console.
		String output = run("/CFgame new", "/CFjoin", "/CFquit", "/CFleave", "/CFspectate", "/CFset spectate");
		assertEquals(6, count(output, "[console] Only players may issue this command."));
	}
}
