// Stand-in for the Bukkit API, with only what ConfigBans calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
