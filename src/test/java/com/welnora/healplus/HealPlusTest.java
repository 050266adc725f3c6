/*
 * Tests the plug-in end to end. Each test passes a script of console lines to run, which builds a
 * StandInServer over the compiled classes in target/classes, loads and enables the plug-in, plays
 * the lines, disables it and returns everything printed to the console, to players and to the log.
 * The assertions then use assertInOrder to check that expected texts appear in sequence and count
 * to check how often a text repeats. Player lines carry a "[Name] " prefix and console lines have
 * none, which is how the expected texts tell the receivers apart.
 */
package com.welnora.healplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.StandInServer;
import org.junit.Test;

/** Runs the plug-in from target/classes in the stand-in server, as a server loads it, and reads what it prints. */
public class HealPlusTest {
	/**
	 * ChatColor.toString gives the section sign plus the colour's code letter. Building the
	 * expected texts from these constants makes them compare equal to the coloured messages the
	 * plug-in sends.
	 */
	private static final String GREEN = ChatColor.GREEN.toString(), PURPLE = ChatColor.LIGHT_PURPLE.toString(),
			RED = ChatColor.RED.toString();

	/**
	 * The whole script runs synchronously inside StandInServer.run, which stops at the end of the
	 * text and disables the plug-in, so the result also holds the disable log. The print stream
	 * flushes on each line and writes UTF-8, so the section sign in colour codes survives the
	 * round trip through the bytes.
	 */
	private static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new StandInServer(new File("target/classes"), new PrintStream(out, true, "UTF-8"))
				.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}

	/** Fails unless each expected text follows the one before it in the output. */
	private static void assertInOrder(String out, String... expected) {
		int at = 0;
		for (String text : expected) {
			// The search starts just past the previous match, so a text expected twice must occur
			// twice: expecting "ab" then "ab" in "ab" fails. Expected texts may contain \n and so
			// span several output lines.
			int found = out.indexOf(text, at);
			assertTrue("missing after position " + at + ": " + text + "\n" + out, found >= 0);
			at = found + text.length();
		}
	}

	private static int count(String out, String text) {
		// A limit of -1 keeps trailing empty pieces, so n occurrences give n + 1 parts even when
		// the text ends the output: "xAyA" split on "A" gives x, y and "", a count of 2.
		// Pattern.quote makes characters such as [ and * match literally.
		return out.split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void enablesRegistersTheListenerAndDisables() throws Exception {
		// Only when Steve sneaks while holding hp.sponge.place does "Block: AIR" follow the
		// placing. The server changes the block only through registered handlers, so this line
		// shows that onEnable registered a listener.
		String out = run("join Steve hp.sponge.place", "sneak Steve", "place Steve sponge");
		assertInOrder(out, "[INFO] HealPlus Version 1.0 Has Been Enabled!", "Block: AIR", "[INFO] HealPlus Has Been Disabled.");
	}

	@Test
	public void playerHeals() throws Exception {
		// Each hurt line sets health, food and fire ticks. The last three commands, with a
		// non-number target, an amount of 50 and a non-number amount, must each answer with an
		// error and leave both players unchanged.
		String out = run("join Steve hp.heal", "join Alex", "hurt Steve 4 6 100", "as Steve heal", "list",
				"as Steve hp 15", "list",
				"hurt Alex 4 6 100", "as Steve heal alex", "list",
				"hurt Steve 2 6 100", "hurt Alex 2 6 100", "as Steve hp *", "list",
				"as Steve heal Alex 8", "list",
				"as Steve hp * 6", "list",
				"as Steve heal abc", "as Steve hp 50", "as Steve heal * x", "list");
		// Hearts are half of health points: setting 15 reports 7 hearts, 15 / 2 rounded down, and
		// setting 8 reports 4. After hp *, the list keeps fire at 100.
		assertInOrder(out, "[Steve] " + GREEN + "You have healed yourself by 10 hearts!", "Steve health 20 food 6 fire 0",
				"[Steve] " + GREEN + "You have set your health to 7 hearts!", "Steve health 15",
				"[Alex] Steve" + GREEN + " has set your health to 10 hearts!", "[Steve] " + PURPLE + "You have set Alex to 10 hearts!",
				"Alex health 20 food 6 fire 0",
				PURPLE + "Healing all players", "Steve health 20 food 6 fire 100\nAlex health 20 food 6 fire 100",
				"[Steve] " + PURPLE + "You have set Alex to 4 hearts!", "[Alex] Steve" + GREEN + " has set your health to 4 hearts!",
				"Alex health 8",
				"Steve health 6 food 6 fire 100\nAlex health 6",
				"[Steve] " + RED + "Review your arguments!\n[Steve] " + RED + "Review your arguments!\n[Steve] " + RED + "Review your arguments!\n"
						+ "Steve health 6 food 6 fire 100\nAlex health 6");
		// To the console and both players: once for *, once for * 6.
		assertEquals(3 + 3, count(out, PURPLE + "Healing all players"));
		// No sent text may still hold the literal [amount].
		assertEquals(0, count(out, "[amount]"));
	}

	@Test
	public void playerFeeds() throws Exception {
		String out = run("join Steve hp.feed", "join Alex", "hurt Steve 20 3 100", "as Steve feed", "list",
				"as Steve fp 15", "list",
				"hurt Alex 20 4 100", "as Steve feed alex", "list",
				"hurt Steve 20 1 0", "hurt Alex 20 1 100", "as Steve fp *", "list",
				"as Steve feed Alex 8", "list",
				"as Steve fp * 6", "list", "as Steve feed abc", "as Steve fp Alex y", "list");
		// Drumsticks are half of food points: fp 15 reports 7 drumsticks.
		assertInOrder(out, "[Steve] " + GREEN + "You have fed yourself by 10 drumsticks!", "Steve health 20 food 20 fire 100",
				"[Steve] " + GREEN + "You have set your food level to 7 drumsticks!", "Steve health 20 food 15",
				"[Alex] Steve" + GREEN + " has set your food level to 10 drumsticks!\nSteve health 20 food 15 fire 100\nAlex health 20 food 20 fire 0",
				PURPLE + "Feeding all players", "[Alex] Steve" + GREEN + " has set your food level to 10 drumsticks!",
				"Steve health 20 food 20 fire 0\nAlex health 20 food 20 fire 100",
				"[Steve] " + PURPLE + "You have set Alex to 4 drumsticks!", "Alex health 20 food 8",
				"Steve health 20 food 6 fire 0\nAlex health 20 food 6",
				"[Steve] " + RED + "Review your arguments!\n[Steve] " + RED + "Review your arguments!\nSteve health 20 food 6 fire 0\nAlex health 20 food 6");
		// This capital-P text is counted apart from the lower-case one asserted above. Three lines
		// mean one broadcast, seen by the console and both players.
		assertEquals(3, count(out, PURPLE + "Feeding all Players"));
		assertEquals(0, count(out, "[amount]"));
	}

	@Test
	public void consoleHeals() throws Exception {
		// Lines without "as" run with the server itself as sender, which players see named
		// Console.
		String out = run("join Steve", "join Alex", "hurt Steve 2 6 100", "hurt Alex 2 6 100", "heal *", "list",
				"hurt Alex 2 6 100", "hp alex", "list", "heal Alex 8", "list", "hp * 6", "list", "heal * x", "list");
		assertInOrder(out, PURPLE + "Healing all players", "[Steve] Console" + GREEN + " has set your health to 10 hearts!",
				"You have set Steve to 10 hearts!", "Steve health 20 food 6 fire 100\nAlex health 20 food 6 fire 100",
				"You have set Alex to 10 hearts!", "Alex health 20 food 6 fire 0",
				"You have set Alex to 4 hearts!", "[Alex] Console" + GREEN + " has set your health to 4 hearts!", "Alex health 8",
				"Steve health 6 food 6 fire 100\nAlex health 6", "\nReview your arguments!\nSteve health 6 food 6 fire 100\nAlex health 6");
		assertEquals(3 + 3, count(out, PURPLE + "Healing all players"));
		assertEquals(0, count(out, "[amount]"));
	}

	@Test
	public void consoleFeeds() throws Exception {
		String out = run("join Steve", "join Alex", "hurt Steve 20 2 100", "hurt Alex 20 2 100", "feed *", "list",
				"hurt Alex 20 2 100", "fp alex", "list", "feed Alex 8", "list", "fp * 6", "list", "feed Alex y", "list");
		assertInOrder(out, PURPLE + "Feeding all players", "[Steve] Console" + GREEN + " has set your food level to 10 drumsticks!",
				"You have set Steve to 10 drumsticks!", "Steve health 20 food 20 fire 100\nAlex health 20 food 20 fire 100",
				"[Alex] Console" + GREEN + " has set your food level to 10 drumsticks!", "Alex health 20 food 20 fire 0",
				"You have set Alex to 4 drumsticks!", "[Alex] Console" + GREEN + " has set your food level to 4 drumsticks!",
				"Alex health 20 food 8", PURPLE + "Feeding all Players", "Steve health 20 food 6 fire 100\nAlex health 20 food 6",
				"\nReview your arguments!\nSteve health 20 food 6 fire 100\nAlex health 20 food 6");
		assertEquals(3, count(out, PURPLE + "Feeding all Players"));
		assertEquals(0, count(out, "[amount]"));
	}

	@Test
	public void tellsTheVersion() throws Exception {
		String out = run("join Admin hp.admin", "as Admin healplus version", "healplus version");
		// One exact block pins three lines, two to Admin and one on the console. It ends at the
		// disable log's [INFO], so no other line may come between them.
		assertInOrder(out, "[Admin] Your version of healplus is 1.0\n[Admin] Your version of healplus is 1.0\nYour version of healplus is 1.0\n[INFO]");
	}

	@Test
	public void spongeHealsFeedsAndPutsOutOnlyASneakingPlayer() throws Exception {
		// The first sponge is placed before Steve sneaks, and the stone is placed while he sneaks.
		// Neither placing may change his values or the block; only the last sponge heals, feeds,
		// puts out the fire and turns into AIR.
		String out = run("join Steve hp.sponge.place hp.sponge.heal hp.sponge.feed hp.sponge.fire", "hurt Steve 2 3 100",
				"place Steve sponge", "list", "sneak Steve", "place Steve stone", "list", "place Steve sponge", "list");
		assertInOrder(out, "Block: SPONGE", "Steve health 2 food 3 fire 100", "Block: STONE", "Steve health 2 food 3 fire 100",
				"[Steve] " + GREEN + "You healed yourself by placing a sponge", "Block: AIR", "Steve health 20 food 20 fire 0");
		// This proves the sponge message was sent just once, for the single sneaking sponge
		// placement.
		assertEquals(1, count(out, "placing a sponge"));
	}

	@Test
	public void refusesWrongPermissionsAndArgumentCounts() throws Exception {
		// Alex holds no permissions, so his commands are refused and his hurt values stay. Three
		// arguments are too many for both player and console senders. The four final console
		// lines, with no target or an offline name, must print the texts below in that order.
		String out = run("join Steve hp.heal hp.feed", "join Alex", "hurt Alex 2 3 100",
				"as Alex heal", "as Alex fp", "list", "as Steve heal a b c", "as Steve feed a b c", "heal a b c", "fp a b c",
				"heal", "feed", "heal Nobody", "feed Nobody");
		assertInOrder(out, "[Alex] " + ChatColor.DARK_RED + "You do not have access to that command\n[Alex] " + ChatColor.DARK_RED
				+ "You do not have access to that command\nSteve health 20 food 20 fire 0\nAlex health 2 food 3 fire 100",
				"[Steve] " + RED + "Review your arguments count!\n[Steve] " + RED + "Review your arguments count!",
				"\nReview your arguments count!\nReview your arguments count!", "\nNot enough args for console!",
				"\nConsole is not a player and does not have food!", "\nConsole is not a player and does not have health!",
				"\nThat player is not online\n[INFO]");
	}
}
