/*
 * Holds a book id, a chapter number and a verse span parsed from text such as "3-5", and formats
 * the span back into text.
 */
package org.renvaren.app.scripture;

import org.renvaren.app.util.IntParser;
import org.renvaren.app.util.TextUtils;

public class VerseRange
{
	private String bookId;
	private int chapter;
	private int startVerse;
	private int endVerse;
	
	public VerseRange(String bookId, int chapter,	String verse)
	{
		this.bookId = bookId;
		this.chapter = chapter;
		
		parseRange(verse);
	}
	
	/**
	 * After TextUtils.digitsAndMinus reduces the text, it is split at the first minus only when
	 * that minus is past position 0; for example, "3-5" gives start 3 and end 5, and "7" gives
	 * start 7 and end 0.
	 */
	private void parseRange(String verse)
	{
		if (TextUtils.isNotBlank(verse))
		{
			String texts[];
			
			verse = TextUtils.digitsAndMinus(verse);
			
			int index = verse.indexOf("-");
			if (index > 0)
			{
				texts = new String[2];
				texts[0] = verse.substring(0, index);
				texts[1] = verse.substring(index + 1);
			}
			else
			{
				texts = new String[] { verse };
			}
			
			startVerse = 0;
			endVerse = 0;
					
			if (texts.length > 0)
			{
				startVerse = IntParser.parse(texts[0]);
				if (texts.length > 1)
					endVerse = IntParser.parse(texts[1]);
			}
		}
		else
		{
			startVerse = 0;
			endVerse = 0;
		}
	}
	
	public String getBookId()
	{
		return this.bookId;
	}
	
	public int getChapter()
	{
		return this.chapter;
	}
	
	/**
	 * Returns "" when there is no start verse, the start alone when the end is 0, and "start-end"
	 * otherwise, so start 3 and end 5 give "3-5". An end without a start is dropped.
	 */
	public String format()
	{
		String result;
		if (startVerse > 0)
		{
			result = Integer.toString(startVerse);
			if (endVerse > 0)
				result += "-" + Integer.toString(endVerse);
		}
		else
		{
			result = "";
		}
		
		return result;
	}
	
	public boolean hasStartVerse()
	{
		return startVerse > 0;
	}
	
	public int getStartVerse()
	{
		return startVerse;
	}
	
	public int getEndVerse()
	{
		return endVerse;
	}

}
