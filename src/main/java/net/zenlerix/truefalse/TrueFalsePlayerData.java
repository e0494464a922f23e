/*
 * Holds one player's list of id and boolean pairs, loaded from and saved to a whitespace-separated
 * text file named after the player. Lookups scan the list for an exact id, and getValue stores
 * false for an id it has not seen, so reads can grow what save() writes.
 */
package net.zenlerix.truefalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Scanner;

public class TrueFalsePlayerData
{
	private String name = "PlayerName";
	
	private ArrayList<TrueFalseData> datas = new ArrayList<TrueFalseData>();
	
	public TrueFalsePlayerData(String name)
	{
		this.name = name;

	}
	
	public TrueFalsePlayerData(File file)
	{
		// The regex drops the last extension, so "Bob.tfdata" gives "Bob"; a name with no dot is
		// kept whole.
		this.setName(file.getName().replaceFirst("[.][^.]+$", ""));
		
		try(Scanner scanner = new Scanner(file))
		{
			// Reads tokens in pairs; an empty file or an odd last token throws, which is logged
			// and leaves the pairs already read.
			do
			{
				String id = scanner.next();
				boolean value = Boolean.parseBoolean(scanner.next());
				
				datas.add(new TrueFalseData(id, value));
			} while(scanner.hasNext() == true);
		} catch (Exception e)
		{
			TrueFalse.plugin.logger.info("Could not load TrueFalse data for player " + name + ".");
		}
	}
	
	public void save()
	{
		try
		{
			File usersFolder = new File("plugins/TrueFalse/users/");
			File dataFile = new File(usersFolder, name + ".tfdata");
			
			// The canonical-path check keeps the file inside the users folder; a name like "../x"
			// resolves outside it and is not saved.
			if(!dataFile.getCanonicalPath().startsWith(usersFolder.getCanonicalPath() + File.separator))
			{
				TrueFalse.plugin.logger.info("Could not save TrueFalse data for player " + name + ".");
				return;
			}
			
			Formatter formatter = new Formatter(dataFile);
			
			for(TrueFalseData data : datas)
			{
				formatter.format("%s %s\n", data.getID(), data.getValue());
			}
	
			formatter.flush();
			formatter.close();
		} catch (Exception e)
		{
			TrueFalse.plugin.logger.info("Could not save TrueFalse data for player " + name + ".");
		}
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public boolean getValue(String trueFalseID)
	{
		for(TrueFalseData data : datas)
		{
			if(data.getID().equals(trueFalseID))
			{
				return data.getValue();
			}
		}
		setValue(trueFalseID, false);
		return false;
	}
	
	public void setValue(String trueFalseID, boolean value)
	{
		for(TrueFalseData data : datas)
		{
			if(data.getID().equals(trueFalseID))
			{
				data.setValue(value);
				return;
			}
		}
		this.datas.add(new TrueFalseData(trueFalseID, value));
	}
}
