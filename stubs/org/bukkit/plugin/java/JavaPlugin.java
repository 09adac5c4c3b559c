// Stand-in for the Bukkit API, with only what ConfigBans calls.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	public void onEnable() {
	}

	public void onDisable() {
	}

	// The command declared in plugin.yml, or null.
	public PluginCommand getCommand(String name) {
		return ((StandInServer) Bukkit.getServer()).commands.get(name);
	}

}
