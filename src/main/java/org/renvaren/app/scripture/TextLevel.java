/*
 * How finely a timed text segment is divided: none, verse or phrase.
 */
package org.renvaren.app.scripture;

public enum TextLevel
{
	NONE,
	VERSE_LEVEL,
	PHRASE_LEVEL
}
