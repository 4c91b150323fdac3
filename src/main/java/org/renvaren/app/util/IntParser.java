/*
 * parse hands off to TextUtils.parseLeadingInt, and format maps ASCII digits into another script
 * by their offset from that script's zero.
 */
package org.renvaren.app.util;

/**
 * Reads numbers from text and writes them in the digits of a script.
 */
public class IntParser
{
	// The zero digit of each script, in the order of Script.
	private static final char[] zeros = {
		'0', '\u09E6', '\u0966', '\u0660', '\u0AE6', '\u0A66', '\u0CE6', '\u17E0', '\u0ED0',
		'\u1946', '\u0D66', '\u1810', '\u1040', '\u0B66', '\u06F0', '\u0BE6', '\u0C66',
		'\u0E50', '\u0F20' };

	/**
	 * The leading digits as a number: "12a" gives 12; text that does not start with a digit gives 0.
	 */
	public static int parse(String text)
	{
		return TextUtils.parseLeadingInt(text);
	}

	/**
	 * Replaces each ASCII digit with the digit of the script; other characters stay.
	 */
	public static String format(String text, Script script)
	{
		// Indexed by ordinal, so the table must keep the order of Script's constants.
		char zero = zeros[script.ordinal()];
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Adds the digit's distance from '0' to the script's zero; with the entry at index 0,
			// which is '0', "12" stays "12".
			result.append((c >= '0' && c <= '9') ? (char)(zero + (c - '0')) : c);
		}
		return result.toString();
	}
}
