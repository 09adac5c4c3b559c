// Stand-in for the Bukkit API, with only what ConfigBans calls.
package org.bukkit.plugin;

public interface Plugin {
}
