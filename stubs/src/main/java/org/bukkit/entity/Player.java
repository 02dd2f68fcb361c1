package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API, which no registry here serves.
 */
public interface Player extends OfflinePlayer, CommandSender
{
	boolean teleport(Location location);
}
