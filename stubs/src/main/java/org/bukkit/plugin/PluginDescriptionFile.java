// Stand-in for the Bukkit API: a plug-in's plugin.yml, read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	private final Map<String, Object> yaml;
	
	public PluginDescriptionFile(InputStream stream)
	{
		// Checks no keys, unlike Bukkit, which throws InvalidDescriptionException when name,
		// version or main is missing.
		yaml = new Yaml().load(stream);
	}
	
	public String getName()
	{
		return String.valueOf(yaml.get("name"));
	}
	
	public String getVersion()
	{
		return String.valueOf(yaml.get("version"));
	}
	
	public String getMain()
	{
		return String.valueOf(yaml.get("main"));
	}
	
	/** Returns the declared command that has this label as its name or one of its aliases, or null. */
	@SuppressWarnings("unchecked")
	public String getCommand(String label)
	{
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yaml.get("commands");
		for(Map.Entry<String, Map<String, Object>> command : commands.entrySet())
		{
			List<String> aliases = (List<String>) command.getValue().getOrDefault("aliases", List.of());
			if(command.getKey().equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase))
			{
				return command.getKey();
			}
		}
		return null;
	}
}
