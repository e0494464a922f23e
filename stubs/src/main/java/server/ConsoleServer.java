// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names, hands it the commands
// typed on the console and prints what it sends back. Only what the plug-in needs to run.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server, CommandSender
{
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	
	public ConsoleServer() throws ReflectiveOperationException
	{
		// Loads one plug-in from the classpath's plugin.yml, where Bukkit loads each jar in the
		// plugins folder.
		description = new PluginDescriptionFile(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description);
		Bukkit.setServer(this);
		plugin.onEnable();
	}
	
	public static void main(String[] args) throws Exception
	{
		ConsoleServer server = new ConsoleServer();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = console.readLine()) != null && !line.trim().equals("stop"))
		{
			server.dispatchCommand(server, line);
		}
		server.stop();
	}
	
	public void stop()
	{
		plugin.onDisable();
	}
	
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine)
	{
		String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
		String command = description.getCommand(words[0]);
		if(command == null)
		{
			// An unknown command is only printed and reports success, where Bukkit tells the
			// sender it is unknown.
			System.out.println("Ran command: " + commandLine.trim());
			return true;
		}
		if(!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
		{
			// A handler that returns false is told how the command is used; plugin.yml gives no usage.
			sender.sendMessage("/" + command);
		}
		return true;
	}
	
	/** The console prints each message on its own line and holds every permission. */
	@Override
	public void sendMessage(String message)
	{
		System.out.println(message);
	}
	
	@Override
	public boolean hasPermission(String permission)
	{
		return true;
	}
}
