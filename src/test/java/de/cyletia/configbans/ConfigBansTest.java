/*
 * Drives the plug-in end to end through StandInServer: run() starts it as a child JVM, feeds it
 * console lines, closes its input and returns everything it printed. Tests check that output for
 * kick, chat and reply lines, and read bans-file.yml back through YamlConfiguration to see what
 * was stored. Because clean() wipes the server folder first, every test starts with no bans or
 * messages file and depends only on its own lines.
 */
package de.cyletia.configbans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Each test starts the stand-in server in a new folder under target/ and types console lines into it.
class ConfigBansTest {

	/**
	 * Also the child's working directory, so the plug-in's relative plugins/ConfigBans folder is
	 * created here.
	 */
	static final File DIR = new File("target/test-server");
	static final File BANS = new File(DIR, "plugins/ConfigBans/bans-file.yml");
	static final File MESSAGES = new File(DIR, "plugins/ConfigBans/messages-file.yml");

	/**
	 * Start of the ban kick text, which both the ban command and a refused login produce; tests
	 * append the reason and a Banned by line.
	 */
	static final String BANNED = "§4You was banned from our server:\n§2Reason: §a";

	@BeforeEach
	void clean() throws Exception {
		if (DIR.exists()) {
			// Reverse order deletes entries before their folders, since File.delete fails on a
			// folder that is not empty.
			Files.walk(DIR.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// ProcessBuilder.start throws an IOException if the working directory does not exist, so
		// the folder must be recreated after wiping.
		DIR.mkdirs();
	}

	static String run(String... lines) throws Exception {
		// Same java binary and class path as the tests, so the child finds StandInServer, the
		// plug-in and plugin.yml; stderr is merged so java.util.logging output is captured too.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "org.bukkit.StandInServer").directory(DIR).redirectErrorStream(true).start();
		try (OutputStream in = server.getOutputStream()) {
			// Closing the stream right after writing makes readLine return the last line, though
			// it has no newline, and then null, which ends the server loop just as stop does.
			in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		}
		return new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static YamlConfiguration bans() {
		return YamlConfiguration.loadConfiguration(BANS);
	}

	// ---- enable, disable ---- \\

	@Test
	void enableWritesFilesAndKeepsEditedMessages() throws Exception {
		String out = run("stop");
		assertTrue(out.contains("[ConfigBans] Plugin is now activated!"));
		// File.length is 0 for a missing file as well as an empty one.
		assertEquals(0, BANS.length());
		YamlConfiguration messages = YamlConfiguration.loadConfiguration(MESSAGES);
		assertEquals("§2Kicked by: §a", messages.getString("ConfigBans.Messages.KickedFrom"));
		assertEquals(9, Files.readAllLines(MESSAGES.toPath()).size());

		// Edits the kick header on disk between runs; §4Bye in the second run's kick shows that
		// the edited file is read on enable, not overwritten.
		Files.writeString(MESSAGES.toPath(), Files.readString(MESSAGES.toPath()).replace("You was kicked from this server:", "Bye"));
		out = run("join Steve", "kick Steve spam");
		assertTrue(out.contains("[kick Steve] §4Bye\n"));
	}

	@Test
	void disableAtEndOfInput() throws Exception {
		assertTrue(run("join Steve").contains("[ConfigBans] Plugin is now deactivated!"));
	}

	// ---- ban, unban, login ---- \\

	@Test
	void banKicksOnlinePlayerByPartialNameAndStoresOfflineNameAsTyped() throws Exception {
		// ste is no exact name but a prefix of Steve, so Steve is kicked and stored under his full
		// name; after kick Bob, ban bob reaches an offline player and must still flag the Bob
		// entry.
		String out = run("join Steve", "ban ste griefing", "ban Alex spam", "join Bob", "kick Bob x", "ban bob spam");
		assertTrue(out.contains("[kick Steve] " + BANNED + "griefing\n§2Banned by: §aCONSOLE\n"));
		assertTrue(out.contains("The player ste §7was banned by you."));
		YamlConfiguration bans = bans();
		assertTrue(bans.getBoolean("ConfigBans.Bans.Steve.IsPermBanned", false));
		assertEquals("griefing", bans.getString("ConfigBans.Bans.Steve.Reason"));
		assertEquals("CONSOLE", bans.getString("ConfigBans.Bans.Steve.BannedFrom"));
		assertTrue(bans.getBoolean("ConfigBans.Bans.Alex.IsPermBanned", false));
		assertTrue(bans.getBoolean("ConfigBans.Bans.Bob.IsPermBanned", false));
	}

	@Test
	void unbanLetsPlayerJoinAndKeepsReason() throws Exception {
		// unban alex, typed in lower case, must still lift the ban stored under Alex.
		String out = run("ban Steve griefing", "unban Steve", "join Steve", "ban Alex spam", "unban alex", "join Alex");
		assertTrue(out.contains("Steve joined the game."));
		assertTrue(out.contains("Alex joined the game."));
		assertFalse(bans().getBoolean("ConfigBans.Bans.Steve.IsPermBanned", true));
		assertEquals("griefing", bans().getString("ConfigBans.Bans.Steve.Reason"));
	}

	@Test
	void loginWritesDefaultsAndRefusesBannedPlayer() throws Exception {
		// Steve's join must write false ban and mute flags; Alex's refused login prints a kick
		// line and never the joined line.
		String out = run("join Steve", "ban Alex spam", "join Alex");
		assertTrue(out.contains("Steve joined the game."));
		assertFalse(bans().getBoolean("ConfigBans.Bans.Steve.IsPermBanned", true));
		assertFalse(bans().getBoolean("ConfigBans.Mutes.Steve.IsPermMuted", true));
		assertTrue(out.contains("[kick Alex] " + BANNED + "spam\n§2Banned by: §aCONSOLE\n"));
		assertFalse(out.contains("Alex joined the game."));
	}

	// ---- kick ---- \\

	@Test
	void kickOnlineOnlyAndStoresNothing() throws Exception {
		// Kick leaves no record: Steve gets no Reason and Alex, who never joined, gets no entry at
		// all.
		String out = run("join Steve", "kick Steve spam", "kick Alex spam");
		assertTrue(out.contains("[kick Steve] §4You was kicked from this server:\n§2Reason: §aspam\n§2Kicked by: §aCONSOLE\n"));
		assertTrue(out.contains("This player is offline."));
		assertFalse(bans().contains("ConfigBans.Bans.Steve.Reason"));
		assertFalse(bans().contains("ConfigBans.Bans.Alex"));
	}

	// ---- mute, unmute, chat ---- \\

	@Test
	void muteBlocksOnlyMutedPlayersChat() throws Exception {
		// The cancelled chat keeps <Steve> hello out of the output while Alex still talks; after
		// kick Alex, mute alex reaches an offline player and must flag Alex.
		String out = run("join Steve", "join Alex", "mute Steve", "chat Steve hello", "chat Alex hi", "kick Alex x", "mute alex");
		assertTrue(out.contains("[to Steve] §6You are permanently muted by: §cCONSOLE"));
		assertTrue(out.contains("Player is now muted."));
		assertTrue(out.contains("[to Steve] §cYou are permanently muted."));
		assertFalse(out.contains("<Steve> hello"));
		assertTrue(out.contains("<Alex> hi"));
		assertTrue(bans().getBoolean("ConfigBans.Mutes.Steve.IsPermMuted", false));
		assertTrue(bans().getBoolean("ConfigBans.Mutes.Alex.IsPermMuted", false));
	}

	@Test
	void partialNameMuteBlocksChatAndUnmuteFreesIt() throws Exception {
		// Mute and unmute by the prefix Ste act on Steve while the reply echoes Ste; unmute steve
		// later clears the flag while Steve is offline.
		String out = run("join Steve", "mute Ste", "chat Steve hello", "unmute Ste", "chat Steve again", "mute Steve", "kick Steve x", "unmute steve");
		assertFalse(out.contains("<Steve> hello"));
		assertTrue(out.contains("[to Steve] §4You are now unmuted: §4permanently"));
		assertTrue(out.contains("Ste §7is now unmuted."));
		assertTrue(out.contains("<Steve> again"));
		assertFalse(bans().getBoolean("ConfigBans.Mutes.Steve.IsPermMuted", true));
	}

	// ---- Refusals ---- \\

	@Test
	void commandsRefuseWithoutPermissionOrWithWrongArgumentCount() throws Exception {
		// Unopped Steve is refused each slash command and shown usage such as /unban <player>;
		// console lines with the wrong word count change nothing, so chat Steve hi still shows;
		// once opped, his ban of Carl works.
		String out = run("ban Alex spam", "mute Alex", "join Steve",
				"chat Steve /ban Bob spam", "chat Steve /unban Alex", "chat Steve /kick Steve spam",
				"chat Steve /mute Bob", "chat Steve /unmute Alex",
				"ban Bob", "unban", "kick Steve", "mute", "unmute Alex Bob", "chat Steve hi",
				"op Steve", "chat Steve /ban Carl spam");
		assertTrue(out.contains("[to Steve] /unban <player>"));
		assertTrue(out.contains("<Steve> hi"));
		YamlConfiguration bans = bans();
		assertTrue(bans.getBoolean("ConfigBans.Bans.Alex.IsPermBanned", false));
		assertTrue(bans.getBoolean("ConfigBans.Mutes.Alex.IsPermMuted", false));
		assertFalse(bans.contains("ConfigBans.Bans.Bob"));
		assertFalse(bans.contains("ConfigBans.Mutes.Bob"));
		assertEquals("Steve", bans.getString("ConfigBans.Bans.Carl.BannedFrom"));
	}

}
