/*
 * Holds a marker, a value and a text, and lets the text grow by appending pieces joined with one
 * space.
 */
package org.renvaren.app.scripture;

import org.renvaren.app.util.TextUtils;

public class Line
{
	private String marker;
	private String value;
	private String text;
	
	public Line (String marker, String value, String text)
	{
		this.marker = marker;
		this.value = value;
		this.text = text;
	}
	
	// For cloning a Line object.
	public Line (Line line)
	{
		this.marker = line.getMarker();
		this.value = line.getValue();
		this.text = line.getText();
	}
	
	public String getMarker()
	{
		return this.marker;
	}
	
	/**
	 * A blank current text is replaced rather than joined, so no leading space appears; for
	 * example, blank then "a" gives "a", and then "b" gives "a b".
	 */
	public void appendText(String text)
	{
		if (TextUtils.isNotBlank(this.text))
		{
			this.text += " " + text;
		}
		else 
		{
			this.text = text;
		}
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public String getText()
	{
		return this.text;
	}
	
	/**
	 * Uses the same blank test as appendText, so whitespace-only text counts as having no text.
	 */
	public boolean hasText()
	{
		return TextUtils.isNotBlank(this.text);
	}
	
	
}
