/*
 * Collects lines through addLine and addLineEntry in arrival order, tracks whether any of them has
 * text, and answers verse questions by scanning them. The verse methods look only at lines with
 * marker v and a non-blank value, and they compare values as exact strings, so "3" matches neither
 * "3a" nor "3-4". The methods that stop at headings ask the MarkerCatalog whether a marker is a
 * SECTION_HEADING. Rendering results live here too: setHtml stores the page and the lookup
 * collects the links' targets, and reset clears both.
 */
package org.renvaren.app.scripture;

import org.renvaren.app.util.TextUtils;
import org.renvaren.app.lib.scripture.parse.markers.MarkerCatalog;
import org.renvaren.app.lib.scripture.parse.markers.MarkerType;

/**
 * Holds one book's marker lines in input order, plus its chapter number, rendered HTML, heading,
 * note and render lookup.
 */
public class Chapter
{
	private int index;
	private int chapterNumber;
	private String html;
	private Section heading;
	private String note;
	private TokenList lines; 
	private boolean empty;
	/**
	 * One instance for the object's life: reset empties it in place, so anyone holding the result
	 * of getLookup sees the cleared lists.
	 */
	private RenderContext lookup;
	private boolean flagged;
	
	public Chapter(int index, int chapterNumber)
	{
		this.index = index;
		this.chapterNumber = chapterNumber;
		html = null;
		heading = null;
		note = null;
		lines = new TokenList();
		// Starts true and stays true only while every added line has blank text; see addLine.
		empty = true;
		lookup = new RenderContext();
		flagged = false;
	}
	
	// Returns the first verse after the last section heading that comes before the passed in
	// reference. If the reference isn't found, the first verse after the last section heading
	// is returned.
	public String findVerseBefore(String verseRef, MarkerCatalog markers)
	{
		// Example: lines v 1, v 2, s, v 3, v 4; reference 4 gives 3, because s clears 1 and then 3
		// stays as the section's first verse; reference 3 gives 3 itself, reference 2 gives 1, and
		// a missing reference gives 3.
		String lastRef = "";
		for (Line line : lines)
		{
			if (line.getMarker().equals("v") && TextUtils.isNotBlank(line.getValue()))
			{
				// Only the first verse after each heading is kept, so later verses in the same
				// section don't replace it.
				if (TextUtils.isBlank(lastRef))
					lastRef = line.getValue();
				
				if (line.getValue().equals(verseRef))
					return lastRef;
			}
			
			// A heading clears the candidate, so a book ending in a heading after its last verse
			// returns "".
			if (markers.isOfType(line.getMarker(), MarkerType.SECTION_HEADING))
				lastRef = "";
		}
		
		return lastRef;
	}
	
	// Applies findVerseBefore to the last verse.
	public String findPreviousVerse(MarkerCatalog markers)
	{
		// Gives the first verse of the last verse's section, or the last verse itself when it
		// opens that section; with no verse the result is "".
		String lastVerse = getLastVerse();
		if (TextUtils.isNotBlank(lastVerse))
			return findVerseBefore(lastVerse, markers);
		else
			return "";
	}
	
	public Line addLine(String marker, String value, String text)
	{
		Line line = new Line(marker, value, text);
		lines.add(line);
		
		// Once any line with text is added, empty stays false until reset.
		if (this.empty)
			this.empty = TextUtils.isBlank(text);
		
		return line;
	}
	
	public Line addLineEntry(Line line)
	{
		// Stores the passed object itself, so later changes to it show up in this book.
		lines.add(line);
		
		if (this.empty)
			this.empty = TextUtils.isBlank(line.getText());
		
		return line;
	}
	
	/**
	 * Index, chapter number, heading, note and flag are kept; only content, HTML and lookup are
	 * cleared.
	 */
	public void reset()
	{
		lines.clear();
		html = null;
		empty = true;
		
		// Clearing the lookup restarts its footnote, cross-reference and reference indexes at 0.
		lookup.reset();
	}
	
	public void setHtml(String html)
	{
		this.html = html;
	}
	
	public void setHeading(Section heading)
	{
		this.heading = heading;
	}
	
	public void setFlagged(boolean flag)
	{
		this.flagged = flag;
	}
	
	public int getChapterNumber()
	{
		return this.chapterNumber;
	}
	
	// Returns the verse before the passed in reference, or the last verse if the
	// reference isn't found.
	public String getVerseBefore(String verseRef)
	{
		// Example: verses 1, 2, 3; reference 3 gives 2, reference 1 gives "" and reference 9 gives
		// 3.
		String lastRef = "";
		// Returns "" when the reference is the first verse; with duplicates the first match wins.
		for (Line line : lines)
		{
			if (line.getMarker().equals("v") && TextUtils.isNotBlank(line.getValue()))
			{
				if (line.getValue().equals(verseRef))
					return lastRef;
				else
					lastRef = line.getValue();
			}
		}
		
		return lastRef;
	}
	
	// Essentially, we go through the lines, determining the verse as we go. If we hit a section heading
	// before we get to the given reference, we don't want to return anything. We'll start returning
	// whatever is the last verse we've seen when we match the given reference, and stop if we get
	// to another section heading.
	public String findLastVerseBeforeHeading(String verseRef, MarkerCatalog markers)
	{
		// Example: v 1, v 2, v 3, s, v 4; reference 2 sets matched, lastRef takes 2 and then 3,
		// and s returns 3; reference 4 runs to the end and gives 4.
		String lastRef = "";
		boolean matched = false;
		for (Line line : lines)
		{
			// Lines with a blank marker are skipped entirely.
			if (TextUtils.isNotBlank(line.getMarker()))
			{
				if (line.getMarker().equals("v") && TextUtils.isNotBlank(line.getValue()))
				{
					if (line.getValue().equals(verseRef))
						matched = true;
					
					if (matched)
						lastRef = line.getValue();
				}
	
				// lastRef stays blank until the reference is matched, so headings before the match
				// are passed over.
				if (TextUtils.isNotBlank(lastRef) && markers.isOfType(line.getMarker(), MarkerType.SECTION_HEADING))
					return lastRef;
			}
		}
		
		// "" if the reference was never found; otherwise the book's last verse when no heading
		// follows.
		return lastRef;
	}
	
	public int getIndex()
	{
		return this.index;
	}
	
	/**
	 * Returns "" when the reference is missing or is the last verse.
	 */
	public String getVerseAfter(String verseRef)
	{
		// Example: verses 1, 2, 3; reference 1 gives 2. A repeated reference only sets matched
		// again, so the answer is the first other verse after its first match.
		boolean matched = false;
		for (Line line : lines)
		{
			if (line.getMarker().equals("v") && TextUtils.isNotBlank(line.getValue()))
			{
				if (line.getValue().equals(verseRef))
				{
					matched = true;
				}
				else if (matched)
				{
					return line.getValue();
				}
			}
		}
		
		return "";
	}

	/**
	 * Returns the live list: lines added through it reach this object but skip the empty flag,
	 * which only the add methods update.
	 */
	public TokenList getLines()
	{
		return lines;
	}
	
	public void setNote(String note)
	{
		this.note = note;
	}
	
	public boolean isEmpty()
	{
		return this.empty;
	}
	
	public String getHtml()
	{
		return this.html;
	}
	
	/**
	 * An empty string counts as HTML; only null, as after reset, does not.
	 */
	public boolean hasHtml()
	{
		return this.html != null;
	}
	
	public Section getHeading()
	{
		return this.heading;
	}
	
	public boolean hasHeading()
	{
		return this.heading != null;
	}
	
	/**
	 * False without a heading; otherwise the heading's hasSegments decides.
	 */
	public boolean isHeadingVisible()
	{
		return hasHeading() ? getHeading().hasSegments() : false;
	}
	
	public String getFirstVerse()
	{
		for (Line line : lines)
		{
			if (line.getMarker().equals("v") && TextUtils.isNotBlank(line.getValue()))
				return line.getValue();
		}
		
		return "";
	}
	
	public String getLastVerse()
	{
		// Scans backward so the first verse line met is the last one.
		for (int i = lines.size() - 1; i >= 0; i--)
		{
			Line line = lines.get(i);
			if (line.getMarker().equals("v") && TextUtils.isNotBlank(line.getValue()))
				return line.getValue();
		}
		
		return "";
	}
	
	// Looks for a chapter marker among the first five lines.
	public boolean startsWithChapter()
	{
		// A c at index 5 or later is not seen, so the result is false.
		for (int i = 0; i < Math.min(5, lines.size()); i++)
		{
			// Only the first "c" line decides; a blank value gives false without looking further.
			if (lines.get(i).getMarker().equals("c"))
				return TextUtils.isNotBlank(lines.get(i).getValue());
		}
		
		return false;
	}
	
	public RenderContext getLookup()
	{
		return lookup;
	}
	
	public boolean isFlagged()
	{
		return this.flagged;
	}
	
	public String getNote()
	{
		return this.note;
	}
	
	public boolean hasNote()
	{
		// A note of only whitespace counts as none here, though getNote still returns it.
		return TextUtils.isNotBlank(note);
	}

}
