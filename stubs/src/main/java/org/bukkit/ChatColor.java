// Stand-in for the Bukkit API: only the colours that the plug-in uses.
package org.bukkit;

public enum ChatColor
{
	AQUA('b'), BLUE('9'), WHITE('f');
	
	private final char code;
	
	ChatColor(char code)
	{
		this.code = code;
	}
	
	@Override
	public String toString()
	{
		return "\u00A7" + code;
	}
}
