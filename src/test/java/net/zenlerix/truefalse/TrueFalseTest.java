/*
 * Runs the plug-in end to end through ConsoleServer, whose constructor loads the main class that
 * plugin.yml names and calls onEnable. Commands go in as a sender that records each message and
 * checks permissions against a set the test can replace. Player data lives in <name>.tfdata files
 * of "id value" lines, read on enable and written on disable, so seed files come before
 * construction and stop comes before reading files back.
 */
package net.zenlerix.truefalse;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.ConsoleServer;

/** Starts the plug-in through the console server stand-in, from plugin.yml, in target/. */
class TrueFalseTest
{
	private static final File USERS = new File("plugins/TrueFalse/users");
	
	private final List<String> messages = new ArrayList<String>();
	/**
	 * Not final so a test can replace it mid-run; the sender consults it on every check.
	 */
	private Set<String> permissions = Set.of("truefalse.help", "truefalse.set", "truefalse.test", "truefalse.value");
	private final CommandSender sender = new CommandSender()
	{
		public void sendMessage(String message)
		{
			messages.add(message);
		}
		
		public boolean hasPermission(String permission)
		{
			return permissions.contains(permission);
		}
	};
	private ConsoleServer server;
	
	@BeforeEach
	void emptyUsersFolder()
	{
		// mkdirs comes first because listFiles returns null for a missing folder.
		USERS.mkdirs();
		for(File f : USERS.listFiles())
		{
			f.delete();
		}
		// Removes any x.tfdata beside the users folder so saveWritesNothingOutsideTheUsersFolder
		// sees only what its own run writes.
		new File(USERS.getParentFile(), "x.tfdata").delete();
	}
	
	/** Sends one command as the test sender and returns what it was told, one message a line. */
	private String send(String command)
	{
		messages.clear();
		server.dispatchCommand(sender, command);
		// Gives an empty string when nothing was sent, which the permission checks compare
		// against.
		return String.join("\n", messages);
	}
	
	private void startWith(String fileName, String text) throws Exception
	{
		Files.writeString(new File(USERS, fileName).toPath(), text);
		server = new ConsoleServer();
	}
	
	@Test
	void enableLoadsEachFileOfTheUsersFolder() throws Exception
	{
		startWith("Steve.tfdata", "door true\nkey false\n");
		assertEquals("§9[TrueFalse]§f \"door\" value for Steve is: true", send("tf value Steve door"));
		assertTrue(send("tf value Steve key").endsWith("is: false"));
	}
	
	@Test
	void disableSavesEachPlayer() throws Exception
	{
		server = new ConsoleServer();
		send("tf set Bob door true");
		send("tf set Bob key false");
		server.stop();
		// Lines keep the order the ids were first set, door then key.
		assertEquals("door true\nkey false\n", Files.readString(new File(USERS, "Bob.tfdata").toPath()));
	}
	
	@Test
	void truefalseAnswersVersionAndHelp() throws Exception
	{
		server = new ConsoleServer();
		assertEquals("§9[TrueFalse]§f Version 1.0. Do \"/truefalse help\" to get assistance.", send("truefalse"));
		String[] help = send("truefalse help").split("\n");
		assertEquals(4, help.length);
		assertTrue(help[3].startsWith("§b/tf value <player> <data-id>"));
	}
	
	@Test
	void setMakesANewPlayerEntry() throws Exception
	{
		server = new ConsoleServer();
		assertEquals("§9[TrueFalse]§f \"door\" value for Bob set to: true", send("/tf set Bob door TRUE"));
		assertTrue(send("tf value Bob door").endsWith("is: true"));
	}
	
	@Test
	void testRunsTheQuotedCommandWhenTrueAndTheElseCommandWhenFalse() throws Exception
	{
		startWith("Bob.tfdata", "door true");
		// The quoted commands set lamp, so lamp's value shows which one ran: true runs the first,
		// false the second.
		String test = "tf test Bob door 'tf set Bob lamp true' 'tf set Bob lamp false'";
		assertTrue(send(test).endsWith("Command Sent!"));
		assertTrue(send("tf value Bob lamp").endsWith("is: true"));
		send("tf set Bob door false");
		send(test);
		assertTrue(send("tf value Bob lamp").endsWith("is: false"));
		// An unclosed quote, or a lone quote as the else-command, counts as too few arguments.
		assertTrue(send("tf test Bob door 'tf set Bob lamp true").endsWith("Not enough arguments. Use this format: /tf test <player> <data-id> <'command'> ['else-command']"));
		assertTrue(send("tf test Bob door 'say hi' '").contains("Not enough arguments"));
	}
	
	@Test
	void valueOfAKnownAndAnUnknownPlayer() throws Exception
	{
		server = new ConsoleServer();
		send("tf set Bob door true");
		// An unknown id for a known player reads false and is stored, as the saved file below
		// shows.
		assertTrue(send("tf value Bob lamp").endsWith("is: false"));
		assertEquals("§9[TrueFalse]§f No data for this player. Use \"/tf set\" to set data", send("tf value Nobody door"));
		server.stop();
		assertEquals("door true\nlamp false\n", Files.readString(new File(USERS, "Bob.tfdata").toPath()));
	}
	
	@Test
	void eachSubcommandNeedsItsPermission() throws Exception
	{
		startWith("Bob.tfdata", "door true");
		permissions = Set.of();
		// Without permissions, help under the tf label sends nothing while the truefalse label
		// still sends all four lines.
		assertEquals("", send("tf help"));
		assertEquals(4, send("truefalse help").split("\n").length);
		permissions = Set.of("truefalse.help");
		// truefalse.help alone unlocks none of set, test or value; each sends nothing.
		assertEquals("", send("tf set Bob door false"));
		assertEquals("", send("tf test Bob door 'tf set Bob lamp true'"));
		assertEquals("", send("tf value Bob door"));
		permissions = Set.of("truefalse.help", "truefalse.value");
		assertTrue(send("tf value Bob door").endsWith("is: true"));
		assertTrue(send("tf value Bob lamp").endsWith("is: false"));
	}
	
	@Test
	void subcommandsWithTooFewArgumentsShowTheirFormat() throws Exception
	{
		server = new ConsoleServer();
		assertTrue(send("tf set Bob door").endsWith("Not enough arguments. Use this format: /tf set <player> <data-id> <value>"));
		assertTrue(send("tf test Bob door").endsWith("Not enough arguments. Use this format: /tf test <player> <data-id> <'command'> ['else-command']"));
		assertTrue(send("tf value Bob").endsWith("Not enough arguments. Use this format: /tf value <player> <data-id>"));
	}
	
	@Test
	void aFileWithAnOddNumberOfWordsKeepsThePairsBeforeItAndLogs() throws Exception
	{
		List<String> logged = new ArrayList<String>();
		// The load failure is logged to the Minecraft logger, so a handler collects its messages.
		Logger.getLogger("Minecraft").addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				logged.add(record.getMessage());
			}
			
			public void flush()
			{
			}
			
			public void close()
			{
			}
		});
		// Three words: the door pair is kept and the lone key makes loading log an error.
		startWith("Steve.tfdata", "door true key");
		assertTrue(logged.contains("Could not load TrueFalse data for player Steve."));
		assertTrue(send("tf value Steve door").endsWith("is: true"));
	}
	
	@Test
	void saveWritesNothingOutsideTheUsersFolder() throws Exception
	{
		server = new ConsoleServer();
		// A name of ../x would resolve to a file beside the users folder; none may appear there.
		send("tf set ../x door true");
		server.stop();
		assertFalse(new File(USERS.getParentFile(), "x.tfdata").exists());
	}
}
