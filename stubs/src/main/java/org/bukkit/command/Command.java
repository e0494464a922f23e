// Stand-in for the Bukkit API: a command that plugin.yml declares. The plug-in reads none of it.
package org.bukkit.command;

/**
 * Holds no name, unlike Bukkit's abstract Command.
 */
public class Command
{
}
