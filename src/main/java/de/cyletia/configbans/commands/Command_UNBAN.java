package de.cyletia.configbans.commands;

import de.cyletia.configbans.general.ConfigBans;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Command_UNBAN implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {

		if (!cmd.getName().equalsIgnoreCase("unban") || !(cs instanceof Player || cs instanceof ConsoleCommandSender)
				|| !(cs.hasPermission("configbans.unban"))) {
			return false;
		}

		if (args.length != 1) {
			return false;
			
		} else {
			
			// Sets the flag to false instead of removing the entry, so the stored reason and
			// issuer remain. Login treats false as allowed. An unknown name simply gets a new
			// entry. A stored name is matched ignoring case.
			ConfigBans.bansfile.set("ConfigBans.Bans." + ConfigBans.storedName("ConfigBans.Bans.", args[0]) + ".IsPermBanned", false);
			
			cs.sendMessage(ConfigBans.prefix + "The player " + args[0] + " §7was unbanned by you.");
			
			try {
				ConfigBans.bansfile.save(ConfigBans.bans);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return true;

	}

}
