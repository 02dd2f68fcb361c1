package org.bukkit;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit API, which no registry here serves.
 */
public interface Server
{
	/** An array, as the plug-in expects. */
	Player[] getOnlinePlayers();

	/** Online players only, ignoring case: an exact name first, else one that starts with it. */
	Player getPlayer(String name);

	/** Every operator, online or not. */
	Set<OfflinePlayer> getOperators();

	PluginManager getPluginManager();
}
