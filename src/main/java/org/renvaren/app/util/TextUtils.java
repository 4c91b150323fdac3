/*
 * Static string helpers: version comparison, digit filtering and leading-digit parsing, splitting
 * on one character, blank checks, file name and extension handling, BOM removal and trimming
 * trailing punctuation. Several build on each other: parseLeadingInt uses leadingDigitsOf and
 * isNotBlank, baseName chains fileName and removeExtension, and stripTrailingPunctuation uses
 * left. Only isNotBlank, isBlank, split, fileName, baseName and startsWithDigit accept null; the
 * rest throw on it.
 */
package org.renvaren.app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils
{
	/**
	 * Compare two strings assumed to be dot-delimited multi-part version
	 * numbers.
	 * @return -1 if the first version is older, 1 if the first is newer, and 0
	 * if they are the same.
	 */
	public static int compareVersions(String ver1, String ver2, Pattern pattern)
	{
		int retVal = 0; // they are the same if we cannot find a difference
		
		if (pattern == null)
		{
			// Captures up to three digit runs separated by optional dots; every group may be empty
			// and an empty group counts as 0, so "2" compares as 2.0.0.
			pattern = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);
		}
		
		Matcher matcher1 = pattern.matcher(ver1);
		Matcher matcher2 = pattern.matcher(ver2);
		// With the default pattern every part is optional, so find always succeeds, and it matches
		// at the first index; "v2.1" matches empty there and compares as 0.0.0. A custom pattern
		// needs at least three groups. Example: "2.10.1" against "2.9" ties on major, then 10 > 9
		// gives 1.
		if (matcher1.find() && matcher2.find())
		{
			// A digit run too large for int makes parseInt throw NumberFormatException.
			int releaseMajor1 = isNotBlank(matcher1.group(1)) ? Integer.parseInt(matcher1.group(1)) : 0;
			int releaseMajor2 = isNotBlank(matcher2.group(1)) ? Integer.parseInt(matcher2.group(1)) : 0;
			int releaseMinor1 = isNotBlank(matcher1.group(2)) ? Integer.parseInt(matcher1.group(2)) : 0;
			int releaseMinor2 = isNotBlank(matcher2.group(2)) ? Integer.parseInt(matcher2.group(2)) : 0;
			int releaseBuild1 = isNotBlank(matcher1.group(3)) ? Integer.parseInt(matcher1.group(3)) : 0;
			int releaseBuild2 = isNotBlank(matcher2.group(3)) ? Integer.parseInt(matcher2.group(3)) : 0;		
			if (releaseMajor1 > releaseMajor2)
				retVal = 1;
			else if (releaseMajor1 < releaseMajor2)
				retVal = -1;
			else if (releaseMinor1 > releaseMinor2)
				retVal = 1;
			else if (releaseMinor1 < releaseMinor2)
				retVal = -1;
			else if (releaseBuild1 > releaseBuild2)
				retVal = 1;
			else if (releaseBuild1 < releaseBuild2)
				retVal = -1;
		}
		
		return retVal;
	}

	/**
	 *  Filter out all but (ASCII) digits.
	 */
	public static String digitsOnly(CharSequence in)
	{
		final StringBuilder out = new StringBuilder(in.length());
		for (int i = 0; i < in.length(); ++i)
		{
			final char c = in.charAt(i);
			// The range keeps exactly '0' to '9', unlike digitsAndMinus, whose Character.isDigit
			// also keeps non-ASCII digits.
			if ((c > '/') && (c < ':'))
			{
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Like <code>parseLeadingInt</code>, but returns the (leading) characters rather than their actual integer value.
	 * @return leading digits, up to but excluding any non-digit character.
	 */
	public static String leadingDigits(CharSequence chars, int start)
	{
		int i = 0;
		// i counts digits read from start and stops at the first non-digit; for "123ab" from 0 the
		// loop breaks with i = 3, giving "123".
		for (int j = start ; j < chars.length(); j++, i++)
		{
			final char c = chars.charAt(j);
			if ((c < '0') || (c > '9'))
			{
				break;
			}
		}
		return ((i > 0) ? (String) chars.subSequence(start, start + i) : "");
	}

	/**
	 * @return the leftmost length characters of val
	 */
	public static String left(String val, int length)
	{
		// Throws if length is negative or greater than val's length.
		return val.substring(0,length);
	}

	/**
	 * Keeps empty tokens between adjacent delimiters and after a leading one, but a trailing
	 * delimiter adds no final empty token: "a,,b," gives [a, "", b] and ",a" gives ["", a]. Null
	 * or empty input gives an empty list.
	 */
	public static List split(String input, char delimiter)
	{
		List result = new ArrayList();
		if (input != null && input.length() > 0)
		{
			int start = 0;
			int end = input.indexOf(delimiter);
			
			while (end >= 0)
			{
				String token = input.substring(start, end);
				result.add(token);
				start = end + 1;
				end = input.indexOf(delimiter, start);
			}
			
			if (start < input.length())
			{
				String finalToken = input.substring(start);
				result.add(finalToken);
			}
		}
		
		return result;
	}
	
	public static boolean isNotBlank(String input)
	{
		// A string of only whitespace counts as blank, because trim removes it all.
		return (input != null && input.length() > 0 && input.trim().length() > 0);
	}
	
	/**
	 *  Filter out all but (ASCII) digits, and (-).
	 */
	public static String digitsAndMinus(CharSequence in)
	{
		final StringBuilder out = new StringBuilder(in.length());
		for (int i = 0; i < in.length(); ++i)
		{
			final char c = in.charAt(i);
			if (Character.isDigit(c) || (c == '-'))
			{
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Negation of <code>isNotBlank</code>
	 */
	public static boolean isBlank(String input)
	{
		return !isNotBlank(input);
	}

	public static String leadingDigitsOf(CharSequence chars)
	{
		return leadingDigits(chars, 0);
	}

	/**
	 * Determine whether the String consists entirely of digits (according to Character.isDigit.)
	 * @return true if the strings was empty, or composed entirely of digits.
	 */
	public static boolean isAllDigits(String str)
	{
		// An empty string returns true; null throws NullPointerException.
		for (final char c : str.toCharArray())
		{
			if (!Character.isDigit(c))
			{
				return false;
			}
		}
		return true;
	}

	public static int parseLeadingInt(CharSequence chars)
	{
		final String digits = leadingDigitsOf(chars);
		// Leading digits too large for int make parseInt throw.
		return ((isNotBlank(digits)) ? (Integer.parseInt(digits)) : 0);
	}

	/**
	 * Determine whether a string begins with a digit
	 * @return true only if the input starts with a character for which Character.isDigit() returns true.
	 */
	public static boolean startsWithDigit(String input)
	{
		return (isNotBlank(input)
			? (Character.isDigit(input.charAt(0)))
			: false);
	}

	/**
	 * Remove the extension, if it exists.
	 * If the argument doesn't have an extension, it is returned unchanged.
	 * @return the first argument, with the final extension stripped off, if it exists.
	 */
	public static String removeExtension(String filename)
	{
		// Any dot counts, even one in a directory name: "dir.v1/file" becomes "dir", and ".bashrc"
		// becomes "".
		return filename.contains(".") ? filename.substring(0,filename.lastIndexOf('.')) : filename;
	}

	/**
	 * "/path/to/folder" -> "folder"
	 * @return the final part of the path. Both "/"s and "\"s will be treated as separators.
	 */
	public static String fileName(String absoluteFilePath)
	{
		String filename = "";
		if (isNotBlank(absoluteFilePath)) // deal with nulls early
		{
			// Backslashes become slashes first so both separators are treated alike: "C:\a\b.txt"
			// gives "b.txt".
			filename = absoluteFilePath.replace("\\", "/");
			if (filename.contains("/"))
			{
				filename = filename.substring (filename.lastIndexOf('/') + 1);
			}
		}
		return filename;
	}

	/**
	 * @return the "fileName" of the path, without its extension if it has one.
	 */
	public static String baseName(String absolutePath)
	{
		return removeExtension(fileName(absolutePath));
	}

	/**
	 * Return the extension of the filename
	 * @return the extension, or "", if there was no extension.
	 */
	public static String extension(String filename)
	{
		int lastDot = filename.lastIndexOf('.');
		// A dot counts only after the last separator of either kind: "dir.v1/file" gives "" and
		// "a/b.tar.gz" gives "gz". With neither present both sides are -1 and the test is false.
		boolean dotFound = (lastDot > Math.max(filename.lastIndexOf('/'),filename.lastIndexOf('\\')));
		return (dotFound ? filename.substring(lastDot+1) : "");
	}

	/**
	 * Determine whether <code>phrase</code> contains at least one ASCII letter.
	 * @return true if <code>phrase</code> contains a-z or A-Z. False otherwise.
	 */
	public static boolean containsLetter(String phrase)
	{
		// Pattern.matches must cover the whole string, and '.' does not match line terminators, so
		// "1\na" returns false.
		return Pattern.matches(".*[a-zA-Z].*", phrase);
	}

	public static final String BYTE_ORDER_MARK = "\uFEFF";

	/**
	 * If <code>input</code> starts with the Byte Order Mark, this will return everything except that first character.
	 */
	public static String stripBom(String input)
	{
		// Removes at most one leading U+FEFF.
		return (input.startsWith(BYTE_ORDER_MARK) ? input.substring(1) : input);
	}

	public static String stripTrailingPunctuation(String input)
	{
		String stripped = "";
		int end = input.length();
		// Moves end back over trailing ':', '.', ',' and ';': "Note:." becomes "Note", an
		// all-punctuation string becomes "", and "" is returned as it is.
		for (; end > 0; end--)
		{
		    if (":.,;".indexOf(input.charAt(end-1)) < 0)
		    {
		    	break;
		    }
		}
		stripped = (end < input.length() ? TextUtils.left(input, end) : input);
		return stripped;
	}
}
