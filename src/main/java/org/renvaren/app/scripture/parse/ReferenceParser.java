package org.renvaren.app.scripture.parse;

import java.util.List;
import java.util.regex.Pattern;

import org.renvaren.app.util.TextUtils;
import org.renvaren.app.scripture.Section;
import org.renvaren.app.scripture.TextLevel;
import org.renvaren.app.scripture.Timing;

public class ReferenceParser
{
	/**
	 * Each line is start time, tab, end time, tab, text; lines without a tab after position zero
	 * are skipped.
	 */
	public void parseLines(List lines, Section section)
	{
		Timing currentTiming = null;
		// Digits or hyphens followed by lowercase letters, found anywhere in the text, such as
		// "3a" or "1-2b", mark phrase level.
		Pattern pattern = Pattern.compile("[0-9\\-]+([a-z]+)");
		boolean endAtNextStart = false;
		
		for (Object it : lines)
		{
			String line = (String)it;
			int index = line.indexOf("\t");
			if (index > 0)
			{
				String startTime = line.substring(0, index);
				// Runs before the text check, so lines with "-" or empty text also move the end
				// time of the previous segment.
				if (endAtNextStart && (currentTiming != null))
					currentTiming.parseEndTime(startTime);
				
				int newIndex = line.indexOf("\t", index + 1);
				if (newIndex > 0)
				{
					String text = line.substring(newIndex + 1).trim();
					// A "-" or empty text adds no segment and leaves the previous segment current.
					if (!text.equals("-") && !text.equals(""))
					{
						String endTime = line.substring(index + 1, newIndex);
						
						// When the first two columns match, the next line's start time becomes
						// this segment's end time.
						currentTiming = section.addSegment(startTime, endTime, text);
						endAtNextStart = startTime.equals(endTime);
							
						TextLevel level;
						if (pattern.matcher(text).find())
						{
							level = TextLevel.PHRASE_LEVEL;
							
							// Anything other than lowercase letters, digits and hyphens is kept as notes,
							// and the text is reduced to those characters.
							String notes = text.replaceAll("[0-9a-z-]", "");
							// Example: "4a*" keeps notes "*" and text "4a"; "4a" alone stays
							// unchanged with no notes.
							if (TextUtils.isNotBlank(notes))
							{
								String newText = text.replaceAll("[^a-z0-9-]", "");
								currentTiming.setText(newText);
								currentTiming.setNotes(notes);
							}
						}
						else
							level = TextLevel.VERSE_LEVEL;
						currentTiming.setLevel(level);
					}
				}
			}
		}
	}
}
