// Stand-in for the Bukkit API, with only what ConfigBans calls.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {

	static StandInServer server;

	public static Server getServer() {
		return server;
	}

	public static Logger getLogger() {
		return Logger.getLogger("Server");
	}

	// An exact name first, else an online player whose name starts with the text, ignoring case.
	public static Player getPlayer(String name) {
		Player found = null;
		for (Player player : server.online.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
			if (found == null && player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				found = player;
			}
		}
		return found;
	}

}
