package org.bukkit;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit API, which no registry here serves: the static gate to the running server.
 */
public final class Bukkit
{
	private static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static void setServer(Server server)
	{
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager()
	{
		return server.getPluginManager();
	}

	public static Player getPlayer(String name)
	{
		return server.getPlayer(name);
	}

	public static Set<OfflinePlayer> getOperators()
	{
		return server.getOperators();
	}
}
