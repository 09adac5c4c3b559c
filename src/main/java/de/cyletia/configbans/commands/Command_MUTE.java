package de.cyletia.configbans.commands;

import de.cyletia.configbans.general.ConfigBans;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Command_MUTE implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {

		if (!cmd.getName().equalsIgnoreCase("mute") || !(cs instanceof Player || cs instanceof ConsoleCommandSender)
				|| !(cs.hasPermission("configbans.mute"))) {
			return false;
		}

		// Takes only a player name. There is no reason argument.
		if (args.length != 1) {
			return false;

		} else {

			Player muted = Bukkit.getPlayer(args[0]);

			// Stored under the matched player's full name, as the chat listener looks it up;
			// offline players are muted under the name already stored, ignoring case, else as given.
			String mutedName = muted != null ? muted.getName() : ConfigBans.storedName("ConfigBans.Mutes.", args[0]);
			ConfigBans.bansfile.set("ConfigBans.Mutes." + mutedName + ".IsPermMuted", true);

			try {
				ConfigBans.bansfile.save(ConfigBans.bans);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The file is saved before the player is told, and offline players get no message.
			if(muted != null) {
				muted.sendMessage(ConfigBans.messagesfile.getString("ConfigBans.Messages.MutedBy") + cs.getName());
			}
			
			cs.sendMessage(ConfigBans.prefix + "Player is now muted.");

		}

		return true;

	}

}
