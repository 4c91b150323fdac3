package org.renvaren.app.scripture;

import java.util.ArrayList;
import java.util.List;

// A list of book entries, looked up by name.
public class BookList
{
	private List items;	// BookEntry
	
	public BookList()
	{
		this.items = new ArrayList();
	}
	
	public BookEntry getItem(int index)
	{
		// Returns null past the end; a negative index throws IndexOutOfBoundsException from the
		// list.
		return ((index < this.items.size()) ? (BookEntry)this.items.get(index) : null);
	}
	
	public BookEntry addItem(String name)
	{
		BookEntry item = new BookEntry(name);
		this.items.add(item);
		return item;
	}
	
	public void clear()
	{
		this.items.clear();
	}
	
	public int indexOfBook(String name)
	{
		int index = -1;
		for (int i = 0; i < this.items.size(); i++)
		{
			if (name.equalsIgnoreCase(((BookEntry)this.items.get(i)).getName()))
			{
				index = i;
				break;
			}
		}
		
		// The exact pass covers every entry first, so a later exact match beats an earlier trimmed
		// match; -1 if neither matches.
		if (index == -1)
		{
			// No match on the name, so try the trimmed name.
			for (int i = 0; i < this.items.size(); i++)
			{
				if (name.equalsIgnoreCase(((BookEntry)this.items.get(i)).getTrimmedName()))
				{
					index = i;
					break;
				}
			}
		}
		
		return index;
	}
}
