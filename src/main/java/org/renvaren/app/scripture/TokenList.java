/*
 * isInline stops at the first line with marker v; unlike Chapter's verse methods it ignores the
 * value, and an empty list gives false.
 */
package org.renvaren.app.scripture;

import java.util.ArrayList;

/**
 * The marker lines of a chapter, an introduction or a glossary entry.
 */
public class TokenList extends ArrayList<Line>
{
	/**
	 * True when the lines hold verse markers, so the text is synced by verse.
	 */
	public boolean isInline()
	{
		for (Line line : this)
		{
			if (line.getMarker().equals("v"))
				return true;
		}
		return false;
	}
}
