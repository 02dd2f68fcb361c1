package org.bukkit.plugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API, which no registry here serves: what the server calls on a plug-in.
 */
public interface Plugin
{
	PluginDescriptionFile getDescription();

	void onEnable();

	void onDisable();

	/** Returning false makes the server show the command's usage. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
