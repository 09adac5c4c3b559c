// Stand-in for the Bukkit API, with only what ConfigBans calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {

	PluginManager getPluginManager();

}
