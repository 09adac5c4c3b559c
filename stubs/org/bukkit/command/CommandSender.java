// Stand-in for the Bukkit API, with only what ConfigBans calls.
package org.bukkit.command;

public interface CommandSender {

	String getName();

	boolean hasPermission(String permission);

	void sendMessage(String message);

}
