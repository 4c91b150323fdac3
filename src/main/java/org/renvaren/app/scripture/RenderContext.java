/*
 * Each add method appends to its own list and returns the new zero-based index, so the first
 * footnote and the first cross reference both get 0. The getters read by that index and throw
 * IndexOutOfBoundsException for an index not handed out. reset empties all three lists, so the
 * indexes start again at 0.
 */
package org.renvaren.app.scripture;

import java.util.ArrayList;
import java.util.List;

/**
 * The footnotes, cross references and scripture references of a rendered page, by the index that
 * their links name (F-n, X-n and R-n).
 */
public class RenderContext
{
	private List<String> footnotes = new ArrayList<String>();
	private List<String> crossRefs = new ArrayList<String>();
	private ReferenceList references = new ReferenceList();

	public void reset()
	{
		footnotes.clear();
		crossRefs.clear();
		references.clear();
	}

	public int addFootnote(String text)
	{
		footnotes.add(text);
		return footnotes.size() - 1;
	}

	public int addCrossRef(String text)
	{
		crossRefs.add(text);
		return crossRefs.size() - 1;
	}

	public String getFootnote(int index)
	{
		return footnotes.get(index);
	}

	public String getCrossRef(int index)
	{
		return crossRefs.get(index);
	}

	public ReferenceList getReferences()
	{
		return references;
	}
}
