/*
 * Runs the plugin's lifecycle and its /playermanager (or /pm) and /manage commands, and holds the
 * shared player-restriction state. At enable it registers the event listener and has JSONHandler
 * build and fill the two static maps; at disable it has JSONHandler write them back. The /manage
 * branches read and change PlayerProperties entries in those maps, and BukkitEventHandler reads
 * the same entries on each move and item pickup to enforce them. The maps stay null until
 * JSONHandler.load runs, so nothing may touch them before onEnable.
 */
package com.fenvalia.playermanager;

import com.fenvalia.playermanager.handler.BukkitEventHandler;
import com.fenvalia.playermanager.handler.JSONHandler;
import com.fenvalia.playermanager.player.PlayerProperties;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerManager extends JavaPlugin
{
	/**
	 * Lookup of restriction records by player UUID, filled by addPlayer alongside nameHash.
	 */
	public static HashMap<UUID, PlayerProperties> uuidHash;
	/**
	 * Lookup of the same records by player name; commands look players up here, and save writes
	 * out only this map's values.
	 */
	public static HashMap<String, PlayerProperties> nameHash;
	
	/**
	 * Set in onEnable so static code can reach the running plugin through instance().
	 */
	private static Plugin instance;
	
    @Override
    public void onEnable()
    {
        super.onEnable();
        instance = this;
        
        
        // The listener is registered before the maps are loaded, so an event arriving in between
        // would find nameHash null.
        Bukkit.getPluginManager().registerEvents(new BukkitEventHandler(), this.instance());
        // Builds the maps; every later command and event reads them.
        JSONHandler.load();
    }
    
    public void onDisable()
    {
    	super.onDisable();
    	// Writes the in-memory records to disk so the restrictions survive a restart.
    	JSONHandler.save();
    }
    
    /**
     * Returns true when the command was handled; returning false makes Bukkit show the command's
     * usage text to the sender.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
    	if(command.getName().equalsIgnoreCase("playermanager") || command.getName().equalsIgnoreCase("pm"))
    	{
    		if(!sender.hasPermission("playermanager.core"))
    		{
    			sender.sendMessage(ChatColor.RED + "You do not have permission to use that command.");
    			return true;
    		}
    		
    		// "/pm help" lists commands, "/pm" alone prints the version, and any other first
    		// argument gets no reply.
    		if(args.length > 0)
    		{
    			if(args[0].equalsIgnoreCase("help"))
    			{
    				sender.sendMessage(ChatColor.AQUA + "A list of commands in PlayerManager: ");
    				sender.sendMessage(ChatColor.RED + "/manage <player> [args] - Manage a player, /manage help for more information");
    			}
    		}
    		else
    		{
    			sender.sendMessage(ChatColor.AQUA + "You are running PlayerManager " + this.getDescription().getVersion() + " use /playermanager help for a list of commands");
    		}
    		
    		return true;
    	}
    	else if(command.getName().equalsIgnoreCase("manage"))
    	{
    		if(!sender.hasPermission("playermanager.manage"))
    		{
    			sender.sendMessage(ChatColor.RED + "You do not have permission to use that command.");
    			return true;
    		}
    		
    		if(args.length <= 0)
    		{
    			sender.sendMessage(ChatColor.AQUA + "Please enter a player. /manage <player>");
    			return true;
    		}
    		
    		if(args[0].equalsIgnoreCase("help"))
    		{
    			sender.sendMessage(ChatColor.GREEN + "/manage <player> setFrozen - Freeze a player");
    			sender.sendMessage(ChatColor.GREEN + "/manage <player> setDisablePickup - Disable item pickup for that player");
    			// Returns false, so the sender also gets Bukkit's usage text after the help lines.
    			return false;
    		}
    		
    		// Bukkit.getPlayer only finds online players, so offline players cannot be managed
    		// even when they have a stored record.
    		if(Bukkit.getPlayer(args[0]) == null)
    		{
    			sender.sendMessage(ChatColor.RED + "That player does not exist or is not online.");
    			return true;
    		}
    		
    		Player player = Bukkit.getPlayer(args[0]);
    		
    		// With only a name, such as "/manage Steve", the branch shows the stored record plus
    		// live online and banned status, or reports that no record exists.
    		if(args.length <= 1)
    		{
    			if(this.nameHash.containsKey(player.getName()))
    			{
    				PlayerProperties prop = this.nameHash.get(player.getName());
    				sender.sendMessage(ChatColor.GREEN + "Data for " + prop.getName());
    				sender.sendMessage(ChatColor.YELLOW + "UUID: " + prop.getUUID());
    				sender.sendMessage(ChatColor.YELLOW + "Frozen: " + prop.isFrozen());
    				sender.sendMessage(ChatColor.YELLOW + "Pickup Disabled: " + prop.isPickupDisabled());
    				sender.sendMessage(ChatColor.YELLOW + "Online: " + player.isOnline());
    				sender.sendMessage(ChatColor.YELLOW + "Banned: " + player.isBanned());
    				return true;
    			}
    			else
    			{
    				sender.sendMessage(ChatColor.RED + "That player does not exist or has no limitations.");
        			return true;
    			}
    		}
    		
    		// Arguments run as player, option, value; for "/manage Steve setFrozen yes" args holds
    		// ["Steve", "setFrozen", "yes"].
    		String cmd = args[1];
    		
    		if(cmd.equalsIgnoreCase("setFrozen"))
    		{
    			if(args.length <= 2)
    			{
    				return true;
    			}
    			
    			if(args[2].equalsIgnoreCase("yes") || args[2].equalsIgnoreCase("true"))
    			{
    				if(this.nameHash.containsKey(player.getName()))
            		{
            			this.nameHash.get(player.getName()).setFrozen(true);
            			this.uuidHash.get(player.getUniqueId()).setFrozen(true);
            			
            			sender.sendMessage(ChatColor.YELLOW + "Frozen " + player.getName());
            			PlayerManager.sendMessageToAllWithPermission("playermanager.manage", "[" + sender.getName() + ": Frozen " + player.getName() + "]", ChatColor.GRAY);
            			return true;
            		}
            		else
            		{
            			// A player with no record gets a new one that is frozen but keeps pickup
            			// enabled; the constructor's arguments are UUID, name, frozen, pickup
            			// disabled.
            			this.addPlayer(new PlayerProperties(player.getUniqueId(), player.getName(), true, false));
            			sender.sendMessage(ChatColor.YELLOW + "Frozen " + player.getName());
            			PlayerManager.sendMessageToAllWithPermission("playermanager.manage", "[" + sender.getName() + ": Frozen " + player.getName() + "]", ChatColor.GRAY);
            			return true;
            		}
    			}
    			else if(args[2].equalsIgnoreCase("no") || args[2].equalsIgnoreCase("false"))
    			{
    				// Unfreezing works the same way, so even "no" on an unknown player creates a
    				// record that will be saved.
    				if(this.nameHash.containsKey(player.getName()))
            		{
            			this.nameHash.get(player.getName()).setFrozen(false);
            			this.uuidHash.get(player.getUniqueId()).setFrozen(false);
            			
            			sender.sendMessage(ChatColor.YELLOW + "Unfroze " + player.getName());
            			PlayerManager.sendMessageToAllWithPermission("playermanager.manage", "[" + sender.getName() + ": Unfroze " + player.getName() + "]", ChatColor.GRAY);
            			return true;
            		}
            		else
            		{
            			this.addPlayer(new PlayerProperties(player.getUniqueId(), player.getName(), false, false));
            			sender.sendMessage(ChatColor.YELLOW + "Unfroze " + player.getName());
            			PlayerManager.sendMessageToAllWithPermission("playermanager.manage", "[" + sender.getName() + ": Unfroze " + player.getName() + "]", ChatColor.GRAY);
            			return true;
            		}
    			}
    			else
    			{
    				sender.sendMessage(ChatColor.AQUA + "Valid options are yes, no, true, false");
    				return false;
    			}
    		}
    		else if(cmd.equalsIgnoreCase("setDisablePickup"))
    		{
    			if(args.length <= 2)
    			{
    				return false;
    			}
    			
    			if(args[2].equalsIgnoreCase("yes") || args[2].equalsIgnoreCase("true"))
    			{
    				if(this.nameHash.containsKey(player.getName()))
            		{
            			this.nameHash.get(player.getName()).setDisablePickup(true);
            			this.uuidHash.get(player.getUniqueId()).setDisablePickup(true);
            			
            			sender.sendMessage(ChatColor.YELLOW + "Disabled Pickup for " + player.getName());
            			PlayerManager.sendMessageToAllWithPermission("playermanager.manage", "[" + sender.getName() + ": Disabled pickup for " + player.getName() + "]", ChatColor.GRAY);
            			return true;
            		}
            		else
            		{
            			// A new record made here is not frozen but has pickup disabled.
            			this.addPlayer(new PlayerProperties(player.getUniqueId(), player.getName(), false, true));
            			sender.sendMessage(ChatColor.YELLOW + "Disabled Pickup for " + player.getName());
            			PlayerManager.sendMessageToAllWithPermission("playermanager.manage", "[" + sender.getName() + ": Disabled pickup for " + player.getName() + "]", ChatColor.GRAY);
            			return true;
            		}
    			}
    			else if(args[2].equalsIgnoreCase("no") || args[2].equalsIgnoreCase("false"))
    			{
    				if(this.nameHash.containsKey(player.getName()))
            		{
            			this.nameHash.get(player.getName()).setDisablePickup(false);
            			this.uuidHash.get(player.getUniqueId()).setDisablePickup(false);
            			
            			sender.sendMessage(ChatColor.YELLOW + "Enabled Pickup for " + player.getName());
            			PlayerManager.sendMessageToAllWithPermission("playermanager.manage", "[" + sender.getName() + ": Enabled pickup for " + player.getName() + "]", ChatColor.GRAY);
            			return true;
            		}
            		else
            		{
            			// Both flags false, so the record exists but restricts nothing.
            			this.addPlayer(new PlayerProperties(player.getUniqueId(), player.getName(), false, false));
            			sender.sendMessage(ChatColor.YELLOW + "Enabled Pickup for " + player.getName());
            			PlayerManager.sendMessageToAllWithPermission("playermanager.manage", "[" + sender.getName() + ": Enabled pickup for " + player.getName() + "]", ChatColor.GRAY);
            			return true;
            		}
    			}
    			else
    			{
    				sender.sendMessage(ChatColor.AQUA + "Valid options are yes, no, true, false");
    				return true;
    			}
    		}
    		else
    		{
    			sender.sendMessage(ChatColor.AQUA + "Valid options are setFrozen, setDisablePickup");
        		return true;
    		}
    		
    	}
    	
    	// Reached only for commands this plugin does not recognise.
    	return false;
    }
    
    public static Plugin instance()
    {
    	return PlayerManager.instance;
    }
    
    /**
     * Puts the same PlayerProperties object under both keys, so a flag changed through one map is
     * seen through the other; the event handler relies on this by comparing the two lookups. An
     * existing entry with the same UUID or name is replaced.
     */
    public static void addPlayer(PlayerProperties pp)
    {
    	PlayerManager.uuidHash.put(pp.uuid, pp);
    	PlayerManager.nameHash.put(pp.name, pp);
    }
    
    public static void sendMessageToAllOps(String message, ChatColor color)
    {
	    // Operators come back as OfflinePlayer, so each one is cast to Player only after the
	    // isOnline check.
	    for (OfflinePlayer player : Bukkit.getOperators()) {
	      if (player.isOnline()) {
	        final Player onlinePlayer = (Player)player;
	        onlinePlayer.sendMessage(color + message);
	      }
	    }
    }
    
    /**
     * Used to tell staff about each change; the color is prefixed by string concatenation, which
     * inserts its formatting code ahead of the text.
     */
    public static void sendMessageToAllWithPermission(final String permission, final String message, final ChatColor color)
    {
  	    for (Player player : Bukkit.getServer().getOnlinePlayers()) {
  	      if (player.hasPermission(permission)) {
  	        player.sendMessage(color + message);
  	      }
  	    }
    }
}
