package org.bukkit;

/**
 * Stand-in for the Bukkit API, which no registry here serves: a point, in the one world there is.
 */
public class Location
{
	private final double x, y, z;

	public Location(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString()
	{
		return x + " " + y + " " + z;
	}
}
