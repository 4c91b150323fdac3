/*
 * Pairs a verse range with its HTML; both are set in the constructor and there are no setters, so
 * a result does not change.
 */
package org.renvaren.app.scripture;

/**
 * A verse that matched a search, with its text as HTML.
 */
public class SearchResult
{
	private VerseRange verseRange;
	private String contextHtml;

	public SearchResult(VerseRange verseRange, String contextHtml)
	{
		this.verseRange = verseRange;
		this.contextHtml = contextHtml;
	}

	public VerseRange getVerseRange()
	{
		return verseRange;
	}

	public String getContextHtml()
	{
		return contextHtml;
	}
}
