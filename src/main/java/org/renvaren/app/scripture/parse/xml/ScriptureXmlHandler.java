/*
 * Builds a Project from SAX events: element starts create book collections, books and audio
 * sections and set store settings, while element text fills in names and filenames on whichever
 * book or audio section is open. Three fields track the open books, book and audio elements; each
 * is set when its element starts and cleared when onElementText is called with that element's
 * name. setProject must be called before parsing, because colour lookups and element starts read
 * project. Each override calls the superclass first.
 */
package org.renvaren.app.scripture.parse.xml;

import org.renvaren.app.lib.common.ProjectData;
import org.renvaren.app.model.AudioSourceKind;
import org.renvaren.app.theme.StyleSetList;
import org.renvaren.app.xml.SettingsXmlHandler;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.BookCollection;
import org.renvaren.app.scripture.Project;
import org.renvaren.app.scripture.Section;
import org.xml.sax.Attributes;

public class ScriptureXmlHandler extends SettingsXmlHandler
{
	/**
	 * Child elements are attached to these open objects, so each must already be set by the start
	 * of its parent element.
	 */
	private Book currentBook = null;
	private BookCollection currentBooks = null;
	private Section currentAudio = null;
	private Project project;
	
	public ScriptureXmlHandler()
	{
	}
	
	/**
	 * Returns the project store's main or book colour list for "main" or "books", and null for any
	 * other type.
	 */
	@Override
	protected StyleSetList getColorsFor(String type)
	{
		StyleSetList colors = null;
		if (type.equals("main"))
			colors = project.getStore().getMainColors();
		else if (type.equals("books"))
			colors = project.getStore().getBookColors();
		
		return colors;
	}
	
	@Override
	protected void onElementText(String elementName, String elementText)
	{
		super.onElementText(elementName, elementText);

		// Clearing the tracking field for a container's own name keeps later child elements
		// outside it from being applied to it.
		if (elementName.equals("book"))
		{
			currentBook = null;
		}
		else if (elementName.equals("books"))
		{
			currentBooks = null;
		}
		else if (elementName.equals("audio"))
		{
			currentAudio = null;
		}
		else if (elementName.equals("name"))
		{
			// parentElement comes from the superclass; name, abbrev, group and sub-group apply
			// only inside a book and are dropped when no book is open, such as for a book element
			// without an id.
			if (parentElement.equals("book"))
			{
				if (currentBook != null)
					currentBook.setName(elementText);
			}
		}
		else if (elementName.equals("abbrev"))
		{
			if (parentElement.equals("book"))
			{
				if (currentBook != null)
					currentBook.setAbbreviation(elementText);
			}
		}
		else if (elementName.equals("group"))
		{
			if (parentElement.equals("book"))
			{
				if (currentBook != null)
					currentBook.setGroup(elementText);
			}
		}
		else if (elementName.equals("sub-group"))
		{
			if (parentElement.equals("book"))
			{
				if (currentBook != null)
					currentBook.setColorName(elementText);
			}
		}
		else if (elementName.equals("filename"))
		{		
			// filename goes to the open book or audio section depending on its parent, whereas
			// timing-filename goes to the open audio section whatever its parent.
			if (parentElement.equals("book"))
			{
				if (currentBook != null)
					currentBook.setFilename(elementText);
			}
			else if (parentElement.equals("audio"))
			{
				if (currentAudio != null)
					currentAudio.setFilename(elementText);
			}
		}
		else if (elementName.equals("timing-filename"))
		{
			if (currentAudio != null)
				currentAudio.setTimingFilename(elementText);
		}
	}

	@Override
	protected void onElementStart(String elementName, Attributes attributes)
	{
		super.onElementStart(elementName, attributes);
		
		// Each books element adds a new project entry; lang and version are null when those
		// attributes are absent.
		if (elementName.equals("books"))
		{
			String lang = attributes.getValue("lang");
			String version = attributes.getValue("version");
			
			currentBooks = project.addEntry(lang, version);
		}
		else if (elementName.equals("book"))
		{
			// A book is created only when it has an id, and it is added to currentBooks, so a
			// books element must already have started.
			String id = attributes.getValue("id");
			if (id != null)
			{
				currentBook = currentBooks.addBook(id);
				
				String type = attributes.getValue("type");
				if (type != null)
					currentBook.setKind(type);
				
				// These attributes set the same fields as the group and sub-group child elements,
				// and whichever is handled later wins.
				String group = attributes.getValue("group");
				if (group != null)
					currentBook.setGroup(group);
				
				String subgroup = attributes.getValue("subgroup");
				if (subgroup != null)
					currentBook.setColorName(subgroup);
			}
		}
		else if (elementName.equals("audio"))
		{
			// The chapter attribute must hold an integer, or Integer.parseInt throws
			// NumberFormatException; the new section is added to the open book.
			String chapter = attributes.getValue("chapter");
			if (chapter != null)
			{
				int number = Integer.parseInt(chapter);
				currentAudio = currentBook.addSection(number);
			}
		}
		else if (elementName.equals("feature"))
		{
			String name = attributes.getValue("name");
			String value = attributes.getValue("value");
			if ((name != null) && (value != null))
			{
				// input-buttons has its own setter, and any other name is stored as a generic
				// feature.
				if (name.equals("input-buttons"))
					project.getStore().setInputButtons(value);
				else
					project.getStore().setFeature(name, value);
			}
		}
		else if (elementName.equals("about"))
		{
			String enabled = attributes.getValue("enabled");
			// Boolean.parseBoolean treats any value other than "true", in any case, as false.
			if (enabled != null)
				project.getAbout().setEnabled(Boolean.parseBoolean(enabled));
		}
		else if (elementName.equals("audio-source"))
		{
			String kind = attributes.getValue("type");
			if (kind != null)
			{
				AudioSourceKind source = AudioSourceKind.fromName(kind);
				project.getStore().getAudioSource().setKind(source);
			}
		}
	}

	/**
	 * Keeps the Project for this class and also hands it to the superclass; the cast selects the
	 * ProjectData overload instead of calling this method again.
	 */
	public void setProject(Project project)
	{
		this.project = project;
		setProject((ProjectData)project);
	}

}
