/*
 * Splits USFM text into lines at each marker the catalog knows, then files each line under the
 * book or a chapter. The catalog must be loaded first, since an empty catalog finds no markers and
 * nothing is added. read carries the current chapter from one addLine call to the next, taking it
 * from each call's return. Example: "\c 1 \p \v 1 In the beginning" gives c with value 1, p with
 * empty text, and v with value 1 and text In the beginning.
 */
package org.renvaren.app.scripture.parse;

import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.lib.scripture.parse.markers.MarkerCatalog;
import org.renvaren.app.lib.scripture.parse.markers.MarkerType;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.Chapter;

/**
 * Reads the USFM text of a book into its lines. Each paragraph-level marker that the catalog
 * knows starts a line; character markers such as \f, \x, \w and \nd stay in the text.
 */
public class UsfmReader
{
	/**
	 * Matches a backslash, then lower-case letters or digits, then whitespace or the end, so end
	 * markers such as \f* and upper-case names never match.
	 */
	private static final Pattern markerPattern = Pattern.compile("\\\\([a-z0-9]+)(?=\\s|$)");

	public void read(Book book, String usfm, MarkerCatalog markers)
	{
		Chapter chapter = null;
		String marker = null;
		int start = 0;
		Matcher matcher = markerPattern.matcher(usfm);
		while (matcher.find())
		{
			if (markers.get(matcher.group(1)) != null)
			{
				if (marker != null)
					chapter = addLine(book, chapter, marker, usfm.substring(start, matcher.start()), markers);
				// The raw matched name, such as q2, is stored, while type lookups use its base.
				marker = matcher.group(1);
				start = matcher.end();
			}
		}
		if (marker != null)
			addLine(book, chapter, marker, usfm.substring(start), markers);
		book.resetVisibleChapters();
	}

	/**
	 * \c starts a chapter and \v N gives a line with value N. Lines before the first chapter go
	 * to the book when they are header, title, comment or introduction lines, else to chapter 1.
	 * Returns the chapter that the next line goes to.
	 */
	private Chapter addLine(Book book, Chapter chapter, String marker, String text, MarkerCatalog markers)
	{
		text = text.trim().replaceAll("\\s+", " ");
		String value = "";
		if (marker.equals("c") || marker.equals("v"))
		{
			int space = text.indexOf(' ');
			value = (space > 0) ? text.substring(0, space) : text;
			text = (space > 0) ? text.substring(space + 1) : "";
		}
		if (marker.equals("c"))
		{
			chapter = book.getOrCreateChapter(value);
			chapter.addLine(marker, value, text);
			return chapter;
		}

		EnumSet<MarkerType> types = markers.getTypes(marker);
		if (chapter == null && (types.contains(MarkerType.BOOK_HEADER) || types.contains(MarkerType.BOOK_TITLE) ||
			types.contains(MarkerType.COMMENT) || types.contains(MarkerType.INTRODUCTION)))
		{
			book.addLine(marker, types, text);
			return null;
		}
		if (chapter == null)
			chapter = book.getOrCreateChapter("1");
		chapter.addLine(marker, value, text);
		return chapter;
	}
}
