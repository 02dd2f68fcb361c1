package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API, which no registry here serves.
 */
public class PlayerMoveEvent
{
	private final Player player;
	private final Location from;

	public PlayerMoveEvent(Player player, Location from)
	{
		this.player = player;
		this.from = from;
	}

	public Player getPlayer()
	{
		return player;
	}

	public Location getFrom()
	{
		return from;
	}
}
