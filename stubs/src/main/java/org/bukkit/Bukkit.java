// Stand-in for the Bukkit API: only the members that the plug-in and the console server call.
package org.bukkit;

public final class Bukkit
{
	private static Server server;
	
	public static Server getServer()
	{
		return server;
	}
	
	public static void setServer(Server server)
	{
		// Overwrites any server already set, unlike Bukkit, which throws once one is set.
		Bukkit.server = server;
	}
}
