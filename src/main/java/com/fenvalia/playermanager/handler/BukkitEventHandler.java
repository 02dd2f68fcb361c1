/*
 * Enforces the stored restrictions as players act: a frozen player's move is undone, and a pickup
 * by a player with pickup disabled is cancelled. Each handler looks the player up by name and by
 * UUID in PlayerManager's maps and acts only when both lookups give an equal record.
 */
package com.fenvalia.playermanager.handler;

import com.fenvalia.playermanager.PlayerManager;
import com.fenvalia.playermanager.player.PlayerProperties;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class BukkitEventHandler implements Listener
{
	@EventHandler
	public void onMove(PlayerMoveEvent event)
	{
		String name = event.getPlayer().getName();
		UUID uuid = event.getPlayer().getUniqueId();
		
		// A record found under the player's current name is ignored unless it also equals the one
		// stored under the player's UUID.
		if(PlayerManager.nameHash.get(name) != null && PlayerManager.nameHash.get(name).equals(PlayerManager.uuidHash.get(uuid)))
		{
			PlayerProperties prop = PlayerManager.nameHash.get(name);
			
			if(prop.isFrozen())
			{
				// Teleporting back to the event's starting location undoes the move rather than
				// cancelling the event.
				event.getPlayer().teleport(event.getFrom());	
			}
		}
	}
	
	@EventHandler
	public void onItemPickup(PlayerPickupItemEvent event)
	{
		String name = event.getPlayer().getName();
		UUID uuid = event.getPlayer().getUniqueId();
		
		if(PlayerManager.nameHash.get(name) != null && PlayerManager.nameHash.get(name).equals(PlayerManager.uuidHash.get(uuid)))
		{
			PlayerProperties prop = PlayerManager.nameHash.get(name);
			
			if(prop.isPickupDisabled())
			{
				// Cancelling leaves the item on the ground.
				event.setCancelled(true);	
			}
		}
	}
}
