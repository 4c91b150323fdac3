package org.renvaren.app.scripture;

// An empty placeholder with number 0 and no chapters, created flagged.
public class DefaultBook extends Chapter
{
	public DefaultBook()
	{
		super(0, 0);
		
		// Chapter's constructor leaves flagged false, so it is set afterward.
		setFlagged(true);
	}
}
