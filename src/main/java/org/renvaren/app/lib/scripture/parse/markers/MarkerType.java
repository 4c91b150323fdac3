/*
 * Values are combined in EnumSets, so MarkerCatalog can give one marker, such as ip, both
 * INTRODUCTION and PARAGRAPH.
 */
package org.renvaren.app.lib.scripture.parse.markers;

/**
 * What a paragraph-level marker does; a marker may have several types.
 */
public enum MarkerType
{
    COMMENT,
    INTRODUCTION,
    BOOK_HEADER,
    BOOK_TITLE,
    SECTION_HEADING,
    REFERENCE,
    VERSE_NUMBER,
    BLANK_LINE,
    PARAGRAPH,
    POETRY,
    LIST,
    HORIZONTAL_LINE,
    TABLE
}
