package de.cyletia.configbans.commands;

import de.cyletia.configbans.general.ConfigBans;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Command_UNMUTE implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {

		if (!cmd.getName().equalsIgnoreCase("unmute") || !(cs instanceof Player || cs instanceof ConsoleCommandSender)
				|| !(cs.hasPermission("configbans.unmute"))) {
			return false;
		}

		if (args.length != 1) {
			return false;

		} else {

			Player unmuted = Bukkit.getPlayer(args[0]);
			
			// False is written rather than removing the key, because a missing flag reads as muted
			// in the chat listener. Keyed like the mute command: the matched player's full name.
			String unmutedName = unmuted != null ? unmuted.getName() : ConfigBans.storedName("ConfigBans.Mutes.", args[0]);
			ConfigBans.bansfile.set("ConfigBans.Mutes." + unmutedName + ".IsPermMuted", false);

			try {
				ConfigBans.bansfile.save(ConfigBans.bans);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			cs.sendMessage(ConfigBans.prefix + "§7" + args[0] + " §7is now unmuted.");
			
			// Only an online match is told.
			if(unmuted != null) {
				unmuted.sendMessage(ConfigBans.messagesfile.getString("ConfigBans.Messages.NowUnmuted"));
			}
			
		}

		return true;

	}

}
