package org.bukkit;

/**
 * Stand-in for the Bukkit API, which no registry here serves: the colours the plug-in uses, as
 * Minecraft's colour codes.
 */
public enum ChatColor
{
	AQUA('b'), RED('c'), GREEN('a'), YELLOW('e'), GRAY('7');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
