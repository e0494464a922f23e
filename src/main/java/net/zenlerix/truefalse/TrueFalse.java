/*
 * Keeps named true/false flags for each player on a Bukkit server and offers a command that sets
 * them, reads them and runs a command depending on them. On enable, every file in the users folder
 * becomes a TrueFalsePlayerData in one shared list. On disable, each entry in that list writes
 * itself back, so changes made by commands are kept only through that save. onCommand finds a
 * player's entry by exact, case-sensitive name in the list, then updates it, reports it or
 * dispatches one of two command strings. The static plugin field must be set before loading,
 * because player data logs through it.
 */
package net.zenlerix.truefalse;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class TrueFalse extends JavaPlugin
{
	
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Set first in onEnable so TrueFalsePlayerData can reach the logger while files load.
	 */
	public static TrueFalse plugin;
	
	/**
	 * Shared in-memory store: entries are added by loading and by /tf set, never removed, and
	 * every one is saved on disable.
	 */
	public ArrayList<TrueFalsePlayerData> trueFalsePlayerDatas = new ArrayList<TrueFalsePlayerData>();
	
	@Override
	public void onEnable()
	{
		plugin = this;
		
		logger.info("Loading player TrueFalse data...");
		// Relative path, so it resolves against the server's working directory, the same folder
		// save() writes into.
		File file = new File("plugins/TrueFalse/users/");
		
		// Creates the folder before it is listed, so a first run loads zero players.
		file.mkdirs();
		
		for(File f : file.listFiles())
		{
			// Each file's name, minus its extension, becomes the player name; a file that fails to
			// parse still adds an entry holding the pairs read before the failure.
			trueFalsePlayerDatas.add(new TrueFalsePlayerData(f));
		}
		
		logger.info("Loaded player TrueFalse data!");
		
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " version " + pdfFile.getVersion() + " enabled!");
	}
	
	@Override
	public void onDisable()
	{
		logger.info("Saving player TrueFalse data...");
		
		for(TrueFalsePlayerData playerData : trueFalsePlayerDatas)
		{
			playerData.save();
		}
		logger.info("Saved player TrueFalse data!");
		
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info( pdfFile.getName() + " version " + pdfFile.getVersion() + " disabled.");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		PluginDescriptionFile pdfFile = this.getDescription();
		
		// The full label works for everyone, while the tf alias needs truefalse.help; any other
		// label, or a refused alias, reaches return true with no message.
		if(label.equalsIgnoreCase("truefalse") || (label.equalsIgnoreCase("tf") && sender.hasPermission("truefalse.help")))
		{
			if(args.length == 0)
			{
				sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " Version " + pdfFile.getVersion() + ". Do \"/truefalse help\" to get assistance.");
			}else
			{
				// Subcommand words match case-insensitively; a subcommand whose permission the
				// sender lacks matches no branch and gets no reply.
				if(args[0].equalsIgnoreCase("help"))
				{
					sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " Commands:");
					sender.sendMessage(ChatColor.AQUA + "/tf set <player> <data-id> <value>: " + ChatColor.WHITE + "This sets the value of the specified truefalse data for the specified player.");
					sender.sendMessage(ChatColor.AQUA + "/tf test <player> <data-id> <\"command\"> [\"else-command\"]: " + ChatColor.WHITE + "This will check the player's true false data. If it is true, it will execute the first command. Else it will execute the second command.");
					sender.sendMessage(ChatColor.AQUA + "/tf value <player> <data-id>: " + ChatColor.WHITE + "This will return the value of that player's truefalse data for that id.");
				}else if(args[0].equalsIgnoreCase("set") && sender.hasPermission("truefalse.set"))
				{
					if(args.length >= 4)
					{
						String playerName = args[1];
						String dataID = args[2];
						Boolean value = false;
						
						try
						{
							// parseBoolean gives true only for "true" in any case, so a word such
							// as "yes" stores false.
							value = Boolean.parseBoolean(args[3]);
						}catch(Exception ex)
						{
						}
						
						boolean hasFoundPlayer = false;
							
						// The loop does not stop at the first match, so if several entries share
						// the name, each one gets the value.
						for(TrueFalsePlayerData playerData : trueFalsePlayerDatas)
						{
							if(playerData.getName().equals(playerName))
							{
								playerData.setValue(dataID, value);
								hasFoundPlayer = true;
							}
						}
						// An unknown player gets a new entry, written to disk only on disable.
						if(!hasFoundPlayer)
						{
							TrueFalsePlayerData playerData = new TrueFalsePlayerData(playerName);
							playerData.setValue(dataID, value);
							trueFalsePlayerDatas.add(playerData);
						}
						sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " \"" + dataID + "\" value for " + playerName + " set to: " + value);
					}else
					{
						sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " Not enough arguments. Use this format: /tf set <player> <data-id> <value>");
					}
				}else if(args[0].equalsIgnoreCase("test") && sender.hasPermission("truefalse.test"))
				{
					if(args.length >= 4)
					{
						String playerName = args[1];
						String dataID = args[2];
						
						String command1 = "";
						String command2 = "";
						
						boolean isCommand2;
						
						String com1 = args[3];
						
						// i holds the index of the last argument used by command1, so the
						// else-command starts at i + 1.
						int i = 3;
						
						// A command wrapped in single quotes may span several arguments
						if(com1.startsWith("'"))
						{
							StringBuilder stringBuilder = new StringBuilder(com1);
							// Only single quotes group arguments. For args test Bob door 'say hi'
							// 'say no', command1 becomes "say hi" with i at 4, then command2
							// becomes "say no" with i at 6.
							// A lone ' opens a quote. A quote left open shows the format.
							while(!com1.endsWith("'") || stringBuilder.length() == 1)
							{
								i++;
								if(i == args.length)
								{
									sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " Not enough arguments. Use this format: /tf test <player> <data-id> <'command'> ['else-command']");
									return true;
								}
								com1 = args[i];
								stringBuilder.append(" " + com1);
							}
							// Removes the opening and closing quote; the spaces between words were
							// put back by the appends.
							stringBuilder.deleteCharAt(0);
							stringBuilder.deleteCharAt(stringBuilder.length() - 1);
							command1 = stringBuilder.toString();
						}else
						{
							command1 = com1;
						}
						
						// Any argument after command1 means an else-command is present: "test Bob
						// door on off" has five arguments, 5 > 3 + 1, so "off" becomes command2.
						isCommand2 = (args.length > i + 1);
												
						if(isCommand2)
						{
							i++;
							
							String com2 = args[i];
							if(com2.startsWith("'"))
							{
								StringBuilder stringBuilder = new StringBuilder(com2);
								// Same quote grouping as for command1, continuing from the current
								// i.
								while(!com2.endsWith("'") || stringBuilder.length() == 1)
								{
									i++;
									if(i == args.length)
									{
										sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " Not enough arguments. Use this format: /tf test <player> <data-id> <'command'> ['else-command']");
										return true;
									}
									com2 = args[i];
									stringBuilder.append(" " + com2);
								}
								stringBuilder.deleteCharAt(0);
								stringBuilder.deleteCharAt(stringBuilder.length() - 1);
								command2 = stringBuilder.toString();
							}else
							{
								command2 = com2;
							}
						}
						
						// A player with no entry tests false, so only the else-command can run.
						boolean value = false;
						
						for(TrueFalsePlayerData playerData : trueFalsePlayerDatas)
						{
							if(playerData.getName().equals(playerName))
							{
								// getValue also stores an unseen id as false, so testing an
								// unknown id adds it to the player's saved data.
								value = playerData.getValue(dataID);
							}
						}
						
						if(value)
						{
							// The command runs as the sender, so the sender's own permissions
							// apply to it.
							Bukkit.getServer().dispatchCommand(sender, command1);
						}else if(isCommand2)
						{
							Bukkit.getServer().dispatchCommand(sender, command2);
						}
						// This confirmation is sent even when the flag is false and no
						// else-command was given, so no command ran.
						sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " Command Sent!");
					}else
					{
						sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " Not enough arguments. Use this format: /tf test <player> <data-id> <'command'> ['else-command']");
					}
				}else if(args[0].equalsIgnoreCase("value") && sender.hasPermission("truefalse.value"))
				{
					if(args.length >= 3)
					{
						String playerName = args[1];
						String dataID = args[2];
						
						boolean hasFoundPlayer = false;

						for(TrueFalsePlayerData playerData : trueFalsePlayerDatas)
						{
							if(playerData.getName().equals(playerName))
							{
								// Reading through getValue adds a false entry for an unknown id,
								// which is then saved with the rest.
								sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " \"" + dataID + "\" value for " + playerName + " is: " + playerData.getValue(dataID));
								hasFoundPlayer = true;
							}
						}
						// Only a missing player gives this message; a missing id is reported as
						// false.
						if(!hasFoundPlayer)
						{
							sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " No data for this player. Use \"/tf set\" to set data");
						}
					}else
					{
						sender.sendMessage(ChatColor.BLUE + "[" + pdfFile.getName() + "]" + ChatColor.WHITE + " Not enough arguments. Use this format: /tf value <player> <data-id>");
					}
				}
			}
		}

		// Every path ends here and counts as handled, so the server adds no usage text.
		return true;
	}
}
