/*
 * Handles the kick command. Given a target name and a one-word reason, it disconnects the target
 * if online, showing the configured kick texts with the reason and issuer, and otherwise only
 * tells the sender the player is offline; nothing is stored.
 */
package de.cyletia.configbans.commands;

import de.cyletia.configbans.general.ConfigBans;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Command_KICK implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {

		if (!cmd.getName().equalsIgnoreCase("kick") || !(cs instanceof Player || cs instanceof ConsoleCommandSender)
				|| !(cs.hasPermission("configbans.kick"))) {
			return false;
		}
		
		// Any argument count other than two returns false, so the server shows the usage.
		if (args.length == 0 || args.length == 1 || args.length > 2) {
			return false;
			
		} else if (args.length == 2) {
			
			Player kicked = Bukkit.getPlayer(args[0]);

			if(kicked != null) {
				kicked.kickPlayer(
						ConfigBans.messagesfile.getString("ConfigBans.Messages.GetKicked") + "\n"
								+ ConfigBans.messagesfile.getString("ConfigBans.Messages.GetReason") + args[1]
								+ "\n" + ConfigBans.messagesfile.getString("ConfigBans.Messages.KickedFrom")
								+ cs.getName());
				
				cs.sendMessage(ConfigBans.prefix + "The player was kicked.");
			} else {
				cs.sendMessage(ConfigBans.prefix + "§cThis player is offline.");
			}

		}
		
		return true;

	}

}
