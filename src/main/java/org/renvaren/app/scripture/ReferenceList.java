/*
 * addReference appends and returns the new entry's zero-based index, the n of an R-n link, so the
 * first reference gives 0.
 */
package org.renvaren.app.scripture;

import java.util.ArrayList;

/**
 * The scripture references linked on a page; a link names its index here.
 */
public class ReferenceList extends ArrayList<VerseRange>
{
	public int addReference(VerseRange range)
	{
		add(range);
		return size() - 1;
	}
}
