/*
 * Handles the ban command. Given a target name and a one-word reason, it kicks the target if
 * online, then stores a permanent ban flag, the reason and the issuer's name under the target's
 * entry in the shared bans file and saves it. PlayerLoginListener later reads these same keys to
 * refuse the player.
 */
package de.cyletia.configbans.commands;

import de.cyletia.configbans.general.ConfigBans;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Command_BAN implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {

		if (!cmd.getName().equalsIgnoreCase("ban") || !(cs instanceof Player || cs instanceof ConsoleCommandSender)
				|| !(cs.hasPermission("configbans.ban"))) {
			return false;
		}

		// Only exactly two arguments pass, so a reason of more than one word is refused; returning
		// false lets Bukkit show the command's usage.
		if (args.length == 0 || args.length == 1 || args.length > 2) {
			return false;
			
		} else if (args.length == 2) {
			
			Player banned = Bukkit.getPlayer(args[0]);

			if(banned != null) {
				banned.kickPlayer(
						ConfigBans.messagesfile.getString("ConfigBans.Messages.GetBanned") + "\n"
								+ ConfigBans.messagesfile.getString("ConfigBans.Messages.GetReason") + args[1]
								+ "\n" + ConfigBans.messagesfile.getString("ConfigBans.Messages.BannedFrom")
								+ cs.getName());
				
				cs.sendMessage(ConfigBans.prefix + "The player " + args[0] + " §7was banned by you.");
			} else {
				cs.sendMessage(ConfigBans.prefix + "The player " + args[0] + " §7was banned by you.");
			}
			
			// Offline players are banned under the name already stored, ignoring case, else as given
			String bannedName = banned != null ? banned.getName() : ConfigBans.storedName("ConfigBans.Bans.", args[0]);
			
			// The flag alone is what refuses a later login; Reason and BannedFrom only fill the
			// refusal text shown to the player.
			ConfigBans.bansfile.set("ConfigBans.Bans." + bannedName + ".IsPermBanned", true);
			ConfigBans.bansfile.set("ConfigBans.Bans." + bannedName + ".Reason", args[1]);
			ConfigBans.bansfile.set("ConfigBans.Bans." + bannedName + ".BannedFrom", cs.getName());

			try {
				ConfigBans.bansfile.save(ConfigBans.bans);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return true;

	}

}
