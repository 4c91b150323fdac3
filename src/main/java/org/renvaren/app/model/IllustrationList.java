package org.renvaren.app.model;

import java.util.ArrayList;

/**
 * The illustrations of a book.
 */
public class IllustrationList extends ArrayList
{
}
