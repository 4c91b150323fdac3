package org.renvaren.app.scripture;

import org.renvaren.app.util.TextUtils;

// An entry in a book list.
public class BookEntry
{
	private String name;
	private TokenList chapters;
	@SuppressWarnings("unused")
	private BookDetails details;
	
	public BookEntry(String name)
	{
		this.name = name;
		this.chapters = new TokenList();
		this.details = new BookDetails();
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public TokenList getChapters()
	{
		return this.chapters;
	}
	
	// Returns a simplified, trimmed form of the name for looser matching.
	public String getTrimmedName()
	{
		String trimmed = TextUtils.stripTrailingPunctuation(name);
		return trimmed.trim();
	}
}
