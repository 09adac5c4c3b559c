/*
 * Cancels chat from muted players and tells them why.
 */
package de.cyletia.configbans.events;

import de.cyletia.configbans.general.ConfigBans;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatListener implements Listener {

	@EventHandler
	public void on(AsyncPlayerChatEvent event) {
		
		Player player = event.getPlayer();
		
		// A missing flag defaults to true here; the login listener writes false for each new name
		// first.
		if(ConfigBans.bansfile.getBoolean("ConfigBans.Mutes." + player.getName() + ".IsPermMuted", true)) {
			event.setCancelled(true);
			player.sendMessage("§cYou are permanently muted.");
		}
		
	}
	
}
