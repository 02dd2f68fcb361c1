package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API, which no registry here serves: a plug-in's plugin.yml.
 */
public class PluginDescriptionFile
{
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream)
	{
		yaml = new Yaml().load(stream);
	}

	public String getMain()
	{
		return String.valueOf(yaml.get("main"));
	}

	public String getVersion()
	{
		return String.valueOf(yaml.get("version"));
	}

	/** Each command's name, with its keys (usage, aliases). */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands()
	{
		Object commands = yaml.get("commands");
		return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
	}
}
