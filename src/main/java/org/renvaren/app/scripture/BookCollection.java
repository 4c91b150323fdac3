package org.renvaren.app.scripture;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.renvaren.app.util.TextUtils;

/**
 * BookCollection
 *
 * A named collection of books.
 */
public class BookCollection {
    /**
     * Orders books by their catalog order number.
     */
    static final Comparator BOOK_ORDER = new BookOrderComparator();

    private List books = new ArrayList();
    private String name;
    private String path;
    private String label;

    public BookCollection(String aName, String aType) {
        super();
        // Null arguments are stored as empty strings, so the getters never see null from here.
        name = aName != null ? aName : "";
        path = aType != null ? aType : "";
        label = "";
    }

    /**
     * Creates a new book and sets its category and section from the book catalog.
     * The book with id GLO is marked as a glossary.
     * @param aBookId
     * @return  Book
     */
    private Book createBook(String aBookId) {
        Book aBook = new Book();
        aBook.setBookId(aBookId);
        // Exact, case-sensitive match here, while the catalog lookups below ignore case.
        if (aBookId.equals("GLO")) {
            aBook.setKind(Book.GLOSSARY_KIND);
        }
        // The catalog category is stored as the group and the catalog section as the colour
        // name; unknown ids get "" for both.
        aBook.setGroup(BookCatalog.getBookCategory(aBookId));
        aBook.setColorName(BookCatalog.getBookSection(aBookId));
        return aBook;
    }
    
    public List getBooks() {
        return books;
    }

    /**
     * Creates a book and adds it to the collection.
     * @param aBookId  String
     * @return  Book
     */
    public Book addBook(String aBookId) {
        Book aNewBook = createBook(aBookId);
        books.add(aNewBook);
        return aNewBook;
    }
    
    /**
     * Returns the first book, or null if there is none.
     * @return  Book
     */
    public Book getFirstBook() {
        return books.size() > 0 ? (Book) books.get(0) : null;
    }
    /**
     * Finds the book with the given book id.
     * @param aId  String
     * @return  Book
     */
    public Book findBookById(String aId) {
        for (Iterator it = books.iterator(); it.hasNext();) {
            Book aBook = (Book) it.next();
            // Case-sensitive, unlike the catalog lookups.
            if (aBook.getBookId().equals(aId)) {
                return aBook;
            }
        }
        return null;
    }
    public List getColorNames() {
        List r = new ArrayList();
        for (Iterator it = books.iterator(); it.hasNext();) {
            Book aBook = (Book) it.next();
            String aColorName = aBook.getColorName();
            // Blank names are skipped, and duplicates keep only their first occurrence in book
            // order.
            if (TextUtils.isNotBlank(aColorName) && !r.contains(aColorName)) {
                r.add(aColorName);
            }
        }
        return r;
    }

    /**
     * Finds the first book of this kind.
     * @param aKind  String
     * @return  Book
     */
    public Book findBookByKind(String aKind) {
        for (Iterator it = books.iterator(); it.hasNext();) {
            Book aBook = (Book) it.next();
            if (aBook.getKind().equals(aKind)) {
                return aBook;
            }
        }
        return null;
    }

    /**
     * Looks up the glossary book.
     * @return  Book
     */
    public Book getGlossary() {
        return findBookByKind(Book.GLOSSARY_KIND);
    }

    public void setLabel(String aStr) {
        label = aStr;
    }

    public boolean hasBooks() {
        return books.size() > 0;
    }

}
