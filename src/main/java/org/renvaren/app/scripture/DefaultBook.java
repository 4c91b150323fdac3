package org.renvaren.app.scripture;

// An empty placeholder with number 0 and no chapters, created flagged.
public class DefaultBook extends Book2
{
	public DefaultBook()
	{
		super(0, 0);
		
		// Book2's constructor leaves flagged false, so it is set afterward.
		setFlagged(true);
	}
}
