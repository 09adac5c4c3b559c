// Stand-in for the Bukkit API, with only what ConfigBans calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

	void kickPlayer(String message);

}
