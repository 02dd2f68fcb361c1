package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for the Bukkit API, which no registry here serves.
 */
public interface OfflinePlayer
{
	String getName();

	UUID getUniqueId();

	boolean isOnline();

	boolean isBanned();
}
