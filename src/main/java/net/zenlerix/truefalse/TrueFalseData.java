/*
 * Pairs a fixed id with a boolean value that setValue can change later.
 */
package net.zenlerix.truefalse;

public class TrueFalseData
{
	private String id;
	private boolean value;
	
	public TrueFalseData(String id, boolean value)
	{
		this.id = id;
		this.value = value;
	}
	
	public String getID()
	{
		return id;
	}
	
	public boolean getValue()
	{
		return value;
	}
	
	public void setValue(boolean value)
	{
		this.value = value;
	}
}
