// Stand-in for the Bukkit API, with only what ConfigBans calls.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender cs, Command cmd, String label, String[] args);

}
