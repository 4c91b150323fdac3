package org.renvaren.app.scripture;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.common.App;
import org.renvaren.app.lib.common.ProjectData;
import org.renvaren.app.model.ProjectSettings;
import org.renvaren.app.theme.ColorTheme;
import org.renvaren.app.theme.StyleSet;
import org.renvaren.app.theme.StyleSetList;
import org.renvaren.app.util.TextUtils;
import org.renvaren.app.settings.AppSettings;
import org.renvaren.app.settings.ColorThemes;

/** Holds the book collections of a project and its current state.
 * */
public class Project extends ProjectData {
    /**
     * Null until setSettings is called, and set back to null by reset().
     */
    private ProjectSettings settings;
    private Book book;
    private Chapter chapter;
    /**
     * Stays null until initHistory() is called; hasHistory() allows for that.
     */
    private List history;
    private boolean modified;
    private boolean locked;
    private AppSettings store;
    private List entries;
    private BookList wordIndex;
    private String searchText;

    /**
     * Project constructor
     */
    public Project() {
        settings = null;
        modified = false;
        locked = false;
        // The store is created once here; reset() only clears it, so the object from getStore() or
        // getApp() stays the same one.
        store = new AppSettings();
        entries = new ArrayList();
        wordIndex = new BookList();
        searchText = "";
    }

    /**
     * Add an entry to the collections associated with this project.
     * The first entry added is labelled as the main collection.
     * @param name
     * @param type
     */
    public BookCollection addEntry(String name, String type) {
        BookCollection entry = new BookCollection(name, type);
        entries.add(entry);
        
        // Only the first entry added gets the main label. After reset() empties the list, the next
        // entry added becomes the main collection again.
        if (entries.size() == 1) {
            entry.setLabel("Main Collection");
        }
        
        return entry;
    }

    /**
     * Set the settings for this project.
     * @param aSettings 
     */
    public void setSettings(ProjectSettings aSettings) {
        settings = aSettings;
    }

    /**
     * Assigns a current book for the project.
     * @param aBook 
     */
    public void setBook(Book aBook) {
        book = aBook;
    }

    /**
     * Assigns a current chapter to the project.
     * @param aChapter 
     */
    public void setChapter(Chapter aChapter) {
        chapter = aChapter;
    }

    public void setModified(boolean isModified) {
        modified = isModified;
    }

    @Override
    public App getApp() {
        // Returns the same object as getStore().
        return store;
    }

    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }

    /** Resets the app and project so it can be reinitialized in the same memory space. */
    public void reset() {
        // Cleared in place rather than replaced, so references held by callers stay valid. Neither
        // locked nor history is reset here.
        store.clear();
        entries.clear();
        wordIndex.clear();

        book = null;
        chapter = null;
        searchText = "";
        modified = false;
        settings = null;
    }

    public AppSettings getStore() {
        return store;
    }

    /**
     * Returns whether the first collection of this project has books.
     */
    public boolean hasBooks() {
        return getFirstEntry() != null && getFirstEntry().hasBooks();
    }

    /**
     * Returns the book collections for this project.
     */
    public List getEntries() {
        // The live list, not a copy: changes made by callers change the project.
        return entries;
    }

    /**
     * Sets the search text.
     * @param aLast 
     */
    public void setSearchText(String aLast) {
        searchText = aLast;
    }

    /** Turns a book name or abbreviation (with or without a trailing ".") into a book id.
     * @param aAbbr
     * @return  String, or null if no book matches
     */
    public String findBookId(String aAbbr) {
        // Needs at least one entry, since getFirstEntry() is dereferenced without a check. The
        // match ignores case, so "gen", "GEN" and "Gen." all match a book named GEN with
        // abbreviation Gen.
        for (Book bk : (List<Book>) getFirstEntry().getBooks()) {
            if ((aAbbr.equalsIgnoreCase(bk.getName()))
                || (aAbbr.equalsIgnoreCase(bk.getAbbreviation()))
                || (aAbbr.equalsIgnoreCase(bk.getAbbreviation() + "."))) {
                return bk.getBookId();
            }
        }
        return null;
    }

    /**
     * Returns the word index of the project.
     */
    public BookList getWordIndex() {
        return wordIndex;
    }

    /**
     * Returns the first book of the first collection.
     */
    public Book getFirstBook() {
        return entries.size() > 0 ? ((BookCollection) entries.get(0)).getFirstBook() : null;
    }

    /** Returns the book names and abbreviations in the first collection that end with this string.
     * @param suffix
     */
    public List findNamesBySuffix(String suffix) {
        List names = new ArrayList();
        // A book can contribute both its name and its abbreviation. An empty suffix matches every
        // name. Needs at least one entry.
        for (Book bk : (List<Book>) getFirstEntry().getBooks()) {
            if (bk.getName().endsWith(suffix))
                names.add(bk.getName());
            if (bk.getAbbreviation().endsWith(suffix))
                names.add(bk.getAbbreviation());
        }
        return names;
    }

    public Book getBook() {
        return book;
    }

    public Chapter getChapter() {
        return chapter;
    }

    /**
     * Returns the current chapter, if set, otherwise the introduction of the current book.
     */
    public Chapter getChapterOrDefault() {
        Chapter aChapter = getChapter();
        // When no chapter is set, a current book must be set, or this throws NullPointerException.
        return aChapter == null ? getBook().getIntroduction() : aChapter;
    }

    public String getSearchText() {
        return searchText;
    }

    public boolean hasSearchText() {
        return TextUtils.isNotBlank(searchText);
    }

    public BookCollection getFirstEntry() {
        // The first entry is the main collection; null when the project has none.
        return entries.size() > 0 ? (BookCollection) entries.get(0) : null;
    }

    public boolean hasMultipleEntries() {
        return entries.size() > 1;
    }

    /**
     * Returns the history list.
     */
    public List getHistory() {
        return history;
    }

    /**
     * Returns whether the history list exists and is not empty.
     */
    public boolean hasHistory() {
        return history != null && !history.isEmpty();
    }

    /**
     * Initialize a history list for this project.
     */
    public void initHistory() {
        history = new ArrayList();
    }

    public ProjectSettings getSettings() {
        return settings;
    }

    /**
     * Adds a style set for each colour name of the first collection that has none,
     * with a color entry for each color theme.
     */
    public void populateIndexes() {
        List colorNames = getFirstEntry().getColorNames();
        StyleSetList bookColors = getStore().getBookColors();
        for (String colorName : (List<String>) colorNames) {
            if (!bookColors.containsStyleSet(colorName)) {
                StyleSet colorSet = bookColors.addStyleSet(colorName);
                // Taken after addStyleSet, so the level follows the style set count at that
                // moment. For example, with 3 sets it is 2.
                int levelCount = bookColors.size() - 1;
                // Each color theme gets one color for the new style set, picked by theme name and
                // level.
                for (ColorTheme baseTheme : (Iterable<ColorTheme>) getStore().getColorThemes()) {
                    String aColor = ColorThemes.getThemeColor(getStore().getThemeFamily(), baseTheme.getName(), levelCount);
                    colorSet.addEntry(baseTheme.getName(), aColor);
                }
            }
        }
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isLocked() {
        return locked;
    }
}
