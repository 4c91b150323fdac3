/*
 * Holds one timed text segment, with start and end times parsed from seconds strings into rounded
 * milliseconds, plus its text, text level and notes. Each time is parsed on its own, and a later
 * parseEndTime or setEndMs call replaces the end set by the constructor.
 */
package org.renvaren.app.scripture;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Timing
{
	private int startMs;
	private int endMs;
	private String text;
	/**
	 * Stays null until setLevel is called, because the constructor does not set it.
	 */
	private TextLevel level;
	private String notes;	// Any comment associated with the text.
	
	public Timing(String startTime, String endTime, String text)
	{
		parseStartTime(startTime);
		parseEndTime(endTime);
		this.text = text;
		
		notes = "";
	}
	
	public int getStartMs()
	{
		return startMs;
	}
	
	public void setEndMs(int ms)
	{
		endMs = ms;
	}
	
	/**
	 * For example, "1.5" is parsed with the UK format as 1.5 and times 1000 gives 1500 ms, while
	 * "1,25" uses the French format and gives 1250. Text that cannot be parsed leaves the start at
	 * 0.
	 */
	public void parseStartTime(String time)
	{
		try 
		{
			// The time will be in seconds with decimal point. For the French locale, the number would
			// have comma instead of decimal point, so we support either.
			NumberFormat format = time.contains(",") ? NumberFormat.getInstance(Locale.FRANCE) :
				NumberFormat.getInstance(Locale.UK);
			Number num = format.parse(time);
			startMs = Math.round(num.floatValue() * 1000f);
		} 
		catch (ParseException ex) 
		{
			startMs = 0;
		}
	}
	
	public void setLevel(TextLevel level)
	{
		this.level = level;
	}
	
	public int getEndMs()
	{
		return endMs;
	}
	
	/**
	 * Follows the same rules as parseStartTime but writes the end time, and a failed parse sets
	 * the end to 0.
	 */
	public void parseEndTime(String time)
	{
		try 
		{
			NumberFormat format = time.contains(",") ? NumberFormat.getInstance(Locale.FRANCE) :
				NumberFormat.getInstance(Locale.UK);
			Number num = format.parse(time);
			endMs = Math.round(num.floatValue() * 1000f);
		} 
		catch (ParseException ex) 
		{
			endMs = 0;
		}
	}
	
	public String getText()
	{
		return this.text;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public TextLevel getLevel()
	{
		return this.level;
	}
	
	public void setNotes(String notes)
	{
		this.notes = notes;
	}
	
	public String getNotes()
	{
		return this.notes;
	}

}
