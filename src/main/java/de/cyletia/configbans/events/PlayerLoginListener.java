/*
 * On each login, makes sure the player's name has ban and mute entries, sets both flags to false
 * for new names and saves the bans file. It then refuses the login if the ban flag is true,
 * building the message from the configured texts and the stored reason and issuer.
 */
package de.cyletia.configbans.events;

import de.cyletia.configbans.general.ConfigBans;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerLoginListener implements Listener {

	@EventHandler
	public void on(PlayerLoginEvent event) {

		Player player = event.getPlayer();

		// Keys use the exact name from getName, so an entry stored under other casing does not
		// count and a new one is made.
		if (!(ConfigBans.bansfile.contains("ConfigBans.Bans." + player.getName()))) {
			ConfigBans.bansfile.set("ConfigBans.Bans." + player.getName() + ".IsPermBanned", false);
			
			try {
				ConfigBans.bansfile.save(ConfigBans.bans);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(!(ConfigBans.bansfile.contains("ConfigBans.Mutes." + player.getName()))) {
			ConfigBans.bansfile.set("ConfigBans.Mutes." + player.getName() + ".IsPermMuted", false);
			
			try {
				ConfigBans.bansfile.save(ConfigBans.bans);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// After the steps above the flag exists in memory, so the true default does not decide the
		// outcome.
		if (ConfigBans.bansfile.getBoolean("ConfigBans.Bans." + player.getName() + ".IsPermBanned", true)) {
			event.disallow(PlayerLoginEvent.Result.KICK_BANNED,
					ConfigBans.messagesfile.getString("ConfigBans.Messages.GetBanned") + "\n"
							+ ConfigBans.messagesfile.getString("ConfigBans.Messages.GetReason")
							+ ConfigBans.bansfile
									.getString("ConfigBans.Bans." + player.getName() + ".Reason")
							+ "\n" + ConfigBans.messagesfile.getString("ConfigBans.Messages.BannedFrom")
							+ ConfigBans.bansfile
									.getString("ConfigBans.Bans." + player.getName() + ".BannedFrom"));
		}

	}

}
