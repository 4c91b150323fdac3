package org.renvaren.app.scripture;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.renvaren.app.model.Extras;
import org.renvaren.app.model.IllustrationList;
import org.renvaren.app.util.TextUtils;
import org.renvaren.app.lib.scripture.parse.markers.MarkerType;

/**
 * Book
 * <p/>
 * A book with its introduction, chapters, sections, header lines and title lines.
 */
public class Book {
    public static String GLOSSARY_KIND = "glossary";
    public static String STORY_KIND = "story"; 
    
    private String bookId;
    private String name;
    private String longName;
    private String abbreviation;
    private String filename;
    private String kind; // glossary | story
    private String group;
    private String colorName;
    private String note;
    
    private TokenList bookHeaders;
    private TokenList bookTitles;
    private DefaultBook introduction;
    private List chapters;
    private List visibleChapters;
    private List sections;
    private EntryList notes;
    private Extras extras;
    private IllustrationList illustrations;

    public Book() {
        bookId = "";
        name = "";
        longName = "";
        abbreviation = "";
        filename = "";
        note = "";
        kind = "";
        group = "";
        colorName = "";
        bookHeaders = null;
        bookTitles = null;
        introduction = null;
        chapters = null;
        visibleChapters = null;
        sections = null;
        notes = null;
        extras = null;
        illustrations = null;
    }
    
    static public boolean isStoryBook(Book aBook) {
        return aBook != null && aBook.isStory();
    }

    /**
     * Creates a line. An "id" marker sets the book id from the first word of the text;
     * otherwise, unless it is a comment, the line is added to the introduction,
     * the book headers or the book titles.
     */
    public Line addLine(String aMarker, EnumSet aTypes, String aText) {
        Line aLine = null;
        // A line with both marker and text empty is ignored, and null is returned.
        if (!aMarker.equals("") || !aText.equals(""))
        {
            aLine = new Line(aMarker, "", aText);
            if (aMarker.equals("id")) {
                // Index 0 means the text starts with a space, so the whole text is kept. Example:
                // "GEN. Genesis" gives "GEN" once the period is removed.
                int wsIndex = aText.indexOf(" ");
                if (wsIndex > 0)
                    bookId = aText.substring(0, wsIndex);
                else
                    bookId = aText;
                bookId = bookId.replace(",", "").replace(".", "");
            } else if (!aTypes.contains(MarkerType.COMMENT)) {
                if (aTypes.contains(MarkerType.INTRODUCTION))
                    getIntroduction().getLines().add(aLine);
                else if (aTypes.contains(MarkerType.BOOK_HEADER))
                    getBookHeaders().add(aLine);
                else if (aTypes.contains(MarkerType.BOOK_TITLE))
                    getBookTitles().add(aLine);
            }
        }

        return aLine;
    }

    /**
     * Clears the contents of the book.
     */
    public void clear() {
        if (bookHeaders != null)
            bookHeaders.clear();
        if (bookTitles != null)
            bookTitles.clear();
        if (introduction != null)
            introduction.reset();
        if (chapters != null)
            chapters.clear();
        if (notes != null)
            notes.clear();
        if (illustrations != null)
            illustrations.clear();
        // The cached visible list would otherwise still hold the removed chapters. Sections, ids
        // and titles are not cleared.
        resetVisibleChapters();
    }

    /**
     * Adds a new section, keeping the sections ordered by index.
     * @param aIndex
     * @return  Section
     */
    public Section addSection(int aIndex) {
    	Section aSection = new Section();
    	aSection.setIndex(aIndex);
    	boolean added = false;
    	int ix = 0;
    	List r = getSections();
        // Inserting while iterating is allowed here only because the loop breaks straight after
        // the add, so next() is never called again on the changed list.
        for (Iterator it = getSections().iterator(); it.hasNext();) {
            Section aTemp = (Section) it.next();
            // Strictly greater, so a section whose index already exists goes after the existing
            // ones. Example: with indices 0, 2, 5, adding 3 inserts at position 2.
            if (aTemp.getIndex() > aIndex) {
            	r.add(ix, aSection);
            	added = true;
        	    break;
            }
            ++ix;
        }
        if (!added)
        	r.add(aSection);
        
        return aSection;
    }

    
    /**
     * Returns the section associated with the given index, if it exists.
     * @param aIndex
     * @return  Section
     */
    public Section findSection(int aIndex) {
        if (sections != null)
            for (Iterator it = sections.iterator(); it.hasNext();) {
                Section aSection = (Section) it.next();
                if (aSection.getIndex() == aIndex) {
                    return aSection;
                }
            }
        return null;
    }

    /**
     * Returns the chapter associated with the given chapter number, if it exists.
     * @param aChapterNumber
     * @return  Chapter
     */
    public Chapter findChapter(int aChapterNumber) {
        if (chapters != null)
            for (Iterator it = chapters.iterator(); it.hasNext();) {
                Chapter aChapter = (Chapter) it.next();
                // Chapters are matched on getChapterNumber(), compared with the requested number.
                if (aChapter.getChapterNumber() == aChapterNumber)
                    return aChapter;
            }
        return null;
    }

    /**
    * Returns the chapter with the given number, creating it if necessary.
    * A number that cannot be parsed, or 0, is taken as 1.
    * @param aChapterNo
    * @return  Chapter
    */
    public Chapter getOrCreateChapter(String aChapterNo) {
        int chapterNumber = 0;
        // Read before the add, so it is the position the new chapter takes in the list.
        int index = getChapters().size();
        try {
            chapterNumber = Integer.parseInt(aChapterNo);
        } catch (NumberFormatException e) {
            // not a number: treated as 0
        }
        // Negative numbers are kept as they are; only 0 and unparseable text become 1.
        if (chapterNumber == 0)
        	chapterNumber = 1;
        
        Chapter chapter = findChapter(chapterNumber);
        if (chapter == null) {
        	chapter = new Chapter(index, chapterNumber);
        	chapters.add(chapter);
        	
            // the section with the same index as the chapter number, if any
        	Section section = findSection(chapterNumber);
        	
        	chapter.setHeading(section);
        }
        
        return chapter;
    }

    public void setBookId(String aStr) {
        bookId = aStr;
    }
    
    /**
     * Returns whether any chapter has a heading; if none has and there is an
     * introduction, returns whether the introduction has one.
     */
    public boolean hasOnlyIntroduction() {
        boolean hasChapters = false;

        for (Iterator it = getChapters().iterator(); it.hasNext();) {
            Chapter aChapter = (Chapter) it.next();
            if (aChapter.hasHeading()) {
                hasChapters = true;
                break;
            }
        }
        if (!hasChapters && hasIntroduction())
            hasChapters = getIntroduction().hasHeading();
                
        return hasChapters;
    }

    /** Indicates whether the book has chapters.
     */
    public boolean hasChapters() {
    	return chapters != null && chapters.size() > 0;
    }

    public void setFilename(String aStr) {
        filename = aStr;
    }

    public void setAbbreviation(String aStr) {
        abbreviation = aStr;
    }

    /**
     * Returns whether any section has segments.
     */
    public boolean hasSegments() {
        if (sections != null)
            for (Iterator it = sections.iterator(); it.hasNext();) {
                Section aSection = (Section) it.next();
                if (aSection.hasSegments())
                    return true;
            }
        return false;
    }

    public List getSections() {
    	if (sections == null)
    		sections = new ArrayList();
        return sections;
    }
    
    public void setGroup(String aStr) {
        group = aStr;
    }

    public String getBookId() {
        return bookId;
    }
    
    public void setColorName(String aStr) {
        colorName = aStr;
    }

    public String getFilename() {
        return filename;
    }

    public void setName(String aStr) {
        name = aStr;
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }
    
    public void setKind(String aStr) {
        kind = aStr;
    }

    public String getGroup() {
        return group;
    }

    public String getColorName() {
        return colorName;
    }

    public String getName() {
        return name;
    }

    public String getLongName() {
        return longName;
    }

    public String getKind() {
        return kind; 
    }

    public TokenList getBookHeaders() {
        if (bookHeaders == null)
            bookHeaders = new TokenList();
        return bookHeaders;
    }

    public TokenList getBookTitles() {
        if (bookTitles == null)
            bookTitles = new TokenList();
        return bookTitles;
    }

    public DefaultBook getIntroduction() {
        if (introduction == null) {
            introduction = new DefaultBook();
            // Section 0 is linked only when the introduction is first created.
            introduction.setHeading(findSection(0));
        }
        return introduction;
    }

    public List getChapters() {
        if (chapters == null)
            chapters = new ArrayList();
        return chapters;
    }

    /** Returns the first chapter, or null if there is none.
     * @return  Chapter
     */
    public Chapter getFirstChapter() {
        return chapters != null && chapters.size() > 0 ? (Chapter) chapters.get(0) : null;
    }

    /**
     * Returns the chapters for which isEmpty() is false.
     * The list is built on first use.
     */
    public List getVisibleChapters() {
        // Cached: call resetVisibleChapters() after chapters are added or their open state
        // changes. Returns null if the chapter list was never created.
        if (visibleChapters == null && chapters != null) {
            visibleChapters = new ArrayList();
            for (Iterator it = chapters.iterator(); it.hasNext();) {
                Chapter aChapter = (Chapter) it.next();
                if (!aChapter.isEmpty())
                    visibleChapters.add(aChapter);
            }
        }
        return visibleChapters;
    }
    
    public void resetVisibleChapters() {
        visibleChapters = null;
    }

    public boolean hasIntroduction() {
        return introduction != null && !introduction.getLines().isEmpty();
    }
    
    public boolean isGlossary() {
        // A blank kind always gives false.
        return TextUtils.isNotBlank(kind) ? kind.equals(GLOSSARY_KIND) : false;
    }

    public boolean isStory() {
        return TextUtils.isNotBlank(kind) ? kind.equals(STORY_KIND) : false;
    }
}
