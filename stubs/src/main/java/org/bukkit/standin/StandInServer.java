package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for a Bukkit server, which no registry here serves. Started in a folder, it loads the
 * plug-in jars in its plugins/ and runs console lines from standard input (the README lists them).
 * It does the server's part and no more; the console itself is the CommandSender with every
 * permission. Tests drive it through the same methods: enable, run and stop.
 */
public class StandInServer implements Server, CommandSender
{
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	/** Each command under its name and aliases, in lower case, and the plug-in that owns it. */
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<Command, Plugin> owners = new HashMap<Command, Plugin>();
	/** Everyone who joined or was made an operator, by name in lower case. */
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();

	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer(System.out);
		for(File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar")))
		{
			URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
			String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
			server.enable((Plugin) loader.loadClass(main).getDeclaredConstructor().newInstance());
		}
		server.console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public StandInServer(PrintStream out)
	{
		this.out = out;
		Bukkit.setServer(this);
		new File("plugins").mkdir();
	}

	/** Registers the plug-in's commands and aliases from its plugin.yml, then enables it. */
	@SuppressWarnings("unchecked")
	public void enable(Plugin plugin)
	{
		for(Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet())
		{
			Command command = new Command(entry.getKey(), String.valueOf(entry.getValue().get("usage")));
			owners.put(command, plugin);
			commands.put(entry.getKey().toLowerCase(), command);
			for(String alias : (List<String>) entry.getValue().getOrDefault("aliases", new ArrayList<String>()))
			{
				commands.put(alias.toLowerCase(), command);
			}
		}
		plugin.onEnable();
		plugins.add(plugin);
	}

	/** Runs console lines until "stop" or the end of input, then stops. */
	public void console(BufferedReader in) throws IOException
	{
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop"))
		{
			try
			{
				if(!line.trim().isEmpty())
				{
					run(line.trim());
				}
			}
			catch(Exception e)
			{
				e.printStackTrace(out);
			}
		}
		stop();
	}

	/** One console line: a player action, or else a command run by the console. */
	public void run(String line) throws ReflectiveOperationException
	{
		String[] words = line.split("\\s+");
		switch(words[0])
		{
			case "join":
				player(words[1]).online = true;
				break;
			case "quit":
				player(words[1]).online = false;
				break;
			case "op":
				player(words[1]).op = true;
				break;
			case "deop":
				player(words[1]).op = false;
				break;
			case "as":
				dispatch(player(words[1]), line.split("\\s+", 3)[2]);
				break;
			case "move":
				StandInPlayer player = player(words[1]);
				Location from = player.location;
				player.location = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				// A handler that teleports the player back undoes the move.
				pluginManager.callEvent(new PlayerMoveEvent(player, from));
				out.println(player.getName() + " stands at " + player.location);
				break;
			case "pickup":
				PlayerPickupItemEvent event = new PlayerPickupItemEvent(player(words[1]));
				pluginManager.callEvent(event);
				out.println(event.isCancelled() ? words[2] + " stays on the ground" : words[1] + " picked up " + words[2]);
				break;
			default:
				dispatch(this, line);
		}
	}

	/** Finds the command by name or alias; when its plug-in returns false, shows its usage. */
	private void dispatch(CommandSender sender, String line)
	{
		String[] words = line.replaceFirst("^/", "").split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if(command == null)
		{
			sender.sendMessage("Unknown command: " + words[0]);
		}
		else if(!owners.get(command).onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
		{
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
	}

	public void stop()
	{
		for(Plugin plugin : plugins)
		{
			plugin.onDisable();
		}
	}

	private StandInPlayer player(String name)
	{
		return players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(name, out));
	}

	/** Colour codes are dropped, as a console without colours does. */
	private static String plain(String message)
	{
		return message.replaceAll("\u00a7.", "");
	}

	public Player[] getOnlinePlayers()
	{
		return players.values().stream().filter(player -> player.online).toArray(Player[]::new);
	}

	public Player getPlayer(String name)
	{
		Player found = null;
		for(Player player : getOnlinePlayers())
		{
			if(player.getName().equalsIgnoreCase(name))
			{
				return player;
			}
			if(found == null && player.getName().toLowerCase().startsWith(name.toLowerCase()))
			{
				found = player;
			}
		}
		return found;
	}

	public Set<OfflinePlayer> getOperators()
	{
		return players.values().stream().filter(player -> player.op).collect(Collectors.<OfflinePlayer>toSet());
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public void sendMessage(String message)
	{
		out.println(plain(message));
	}

	public boolean hasPermission(String permission)
	{
		return true;
	}

	public String getName()
	{
		return "CONSOLE";
	}

	/**
	 * A player of an offline-mode server, so the UUID comes from the name. Operators hold every
	 * permission and other players none, as Bukkit's defaults give; nobody is banned here.
	 */
	private static class StandInPlayer implements Player
	{
		private final String name;
		private final PrintStream out;
		private boolean online;
		private boolean op;
		private Location location = new Location(0, 64, 0);

		StandInPlayer(String name, PrintStream out)
		{
			this.name = name;
			this.out = out;
		}

		public String getName()
		{
			return name;
		}

		public UUID getUniqueId()
		{
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		public boolean isOnline()
		{
			return online;
		}

		public boolean isBanned()
		{
			return false;
		}

		public void sendMessage(String message)
		{
			out.println("[to " + name + "] " + plain(message));
		}

		public boolean hasPermission(String permission)
		{
			return op;
		}

		public boolean teleport(Location location)
		{
			this.location = location;
			return true;
		}
	}
}
