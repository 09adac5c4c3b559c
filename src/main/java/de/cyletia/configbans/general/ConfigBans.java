/*
 * Plugin entry point holding shared static state: the bans and messages YAML files, their loaded
 * configurations and the chat prefix, used directly by every command and listener. On enable it
 * creates the folder and files, writes default message texts when the messages file is new, then
 * registers five command executors and two listeners. On disable it saves both configurations.
 * storedName lets commands find names stored under different casing.
 */
package de.cyletia.configbans.general;

import de.cyletia.configbans.commands.Command_BAN;
import de.cyletia.configbans.commands.Command_KICK;
import de.cyletia.configbans.commands.Command_MUTE;
import de.cyletia.configbans.commands.Command_UNBAN;
import de.cyletia.configbans.commands.Command_UNMUTE;
import de.cyletia.configbans.events.AsyncPlayerChatListener;
import de.cyletia.configbans.events.PlayerLoginListener;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigBans extends JavaPlugin {

	// ------------------ START CONFIG ------------------- \\

	public static File folder = new File("plugins//ConfigBans");
	public static File bans = new File("plugins//ConfigBans//bans-file.yml");
	public static File messages = new File("plugins//ConfigBans//messages-file.yml");
	
	/**
	 * Loaded once when the class loads, before onEnable creates the files; all later changes go
	 * into this object and last only through save calls.
	 */
	public static YamlConfiguration bansfile = YamlConfiguration.loadConfiguration(bans);
	public static YamlConfiguration messagesfile = YamlConfiguration.loadConfiguration(messages);
	
	public static String prefix = "§2[§aConfigBans§2] §7";
	
	// ------------------ END CONFIG --------------------- \\

	@Override
	public void onEnable() {

		try {
			if (!folder.exists()) {
				folder.mkdir();
			}
			if (!bans.exists()) {
				bans.createNewFile();
			}
			// Defaults are written only for a new messages file, so edited texts are kept; the
			// save below runs in both cases and writes back what was loaded.
			if (!messages.exists()) {
				messages.createNewFile();
				
				messagesfile.set("ConfigBans.Messages.GetBanned", "§4You was banned from our server:");
				messagesfile.set("ConfigBans.Messages.GetReason", "§2Reason: §a");
				messagesfile.set("ConfigBans.Messages.BannedFrom", "§2Banned by: §a");
				messagesfile.set("ConfigBans.Messages.GetKicked", "§4You was kicked from this server:");
				messagesfile.set("ConfigBans.Messages.KickedFrom", "§2Kicked by: §a");
				messagesfile.set("ConfigBans.Messages.MutedBy", "§6You are permanently muted by: §c");
				messagesfile.set("ConfigBans.Messages.NowUnmuted", "§4You are now unmuted: §4permanently");
			}
			messagesfile.save(messages);
			
		} catch (IOException e) {
			e.printStackTrace();
		}


		// ------------------ COMMANDS------------------ \\

		this.getCommand("ban").setExecutor(new Command_BAN());
		this.getCommand("unban").setExecutor(new Command_UNBAN());
		this.getCommand("kick").setExecutor(new Command_KICK());
		this.getCommand("mute").setExecutor(new Command_MUTE());
		this.getCommand("unmute").setExecutor(new Command_UNMUTE());

		// ------------------ EVENTS------------------ \\

		PluginManager pm = Bukkit.getServer().getPluginManager();
		
		pm.registerEvents(new PlayerLoginListener(), this);
		pm.registerEvents(new AsyncPlayerChatListener(), this);

		// ------------------ MESSAGES-------------- \\
		Bukkit.getLogger().info("[ConfigBans] Plugin is now activated!");

	}

	@Override
	public void onDisable() {
		
		try {
			// Writes out the in-memory state, including changes whose earlier save failed.
			bansfile.save(bans);
			messagesfile.save(messages);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Bukkit.getLogger().info("[ConfigBans] Plugin is now deactivated!");
	}

	// The spelling under which a name is already stored below the path, ignoring case; else the
	// name as given.
	public static String storedName(String path, String name) {
		// The exact spelling is tried first, and only on a miss does it scan every nested key.
		// Example: path "ConfigBans.Bans." and name "steve" with "Steve" stored: contains fails,
		// the loop finds "ConfigBans.Bans.Steve" and returns "Steve".
		if (!bansfile.contains(path + name)) {
			for (String key : bansfile.getKeys(true)) {
				if (key.equalsIgnoreCase(path + name)) {
					return key.substring(path.length());
				}
			}
		}
		return name;
	}

}
