/*
 * An ArrayList subclass that adds no members of its own.
 */
package org.renvaren.app.scripture;

import java.util.ArrayList;

public class EntryList extends ArrayList
{

}
