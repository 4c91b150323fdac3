/*
 * Orders books by their catalog order number, so unknown ids (number 1000) come last and books
 * with equal numbers compare as equal.
 */
package org.renvaren.app.scripture;

import java.util.Comparator;

final class BookOrderComparator implements Comparator {

    public int compareBooks(Book aOne, Book aAnother) {
        int oneNumber = BookCatalog.getBookNumber(aOne.getBookId());
        int anotherNumber = BookCatalog.getBookNumber(aAnother.getBookId());
        if (oneNumber < anotherNumber) {
            return -1;
        } else if (oneNumber > anotherNumber) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object aOne, Object aAnother) {
        // Casts both arguments, so a non-Book argument throws ClassCastException.
        return compareBooks((Book) aOne, (Book) aAnother);
    }

}
