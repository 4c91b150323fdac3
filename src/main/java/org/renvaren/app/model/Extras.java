package org.renvaren.app.model;

/**
 * Extra material of a book; it holds nothing yet.
 */
public class Extras
{
}
