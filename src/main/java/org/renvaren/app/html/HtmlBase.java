/*
 * Keeps the compiled USFM note and word patterns in one place: subclasses read them through the
 * protected accessors, and the strip methods remove whole footnotes and cross references, caller
 * and text together. The patterns are static and compiled once; Pattern objects are immutable, so
 * one instance serves every caller.
 */
package org.renvaren.app.html;

import java.util.regex.Pattern;

/**
 * The USFM note and word patterns that HtmlRenderer shares.
 */
public class HtmlBase
{
    // \f caller text\f*: group 1 the marker, 2 the caller, 3 the note text
    private static final Pattern footnoteCaller = Pattern.compile("\\\\(f|fe) (\\S+) ?([\\s\\S]*?)\\\\\\1\\*");
    // \x caller text\x*: the same groups
    private static final Pattern crossRefCaller = Pattern.compile("\\\\(x) (\\S+) ?([\\s\\S]*?)\\\\x\\*");
    // \w word|key\w*: group 2 the word, 4 the key of its glossary entry, when given
    private static final Pattern glossary = Pattern.compile("\\\\(\\+?w) ([^|\\\\]*)(\\|([^\\\\]*))?\\\\\\1\\*");

    protected Pattern footnoteCallerPattern()
    {
        return footnoteCaller;
    }

    protected Pattern crossRefCallerPattern()
    {
        return crossRefCaller;
    }

    protected Pattern glossaryPattern()
    {
        return glossary;
    }

    public String stripFootnotes(String input)
    {
        // Both \f and \fe notes go, each ending only at its own closer through the backreference,
        // and the lazy match stops at the first closer, so "x\f + n\f* y" gives "x y".
        return footnoteCaller.matcher(input).replaceAll("");
    }

    public String stripCrossRefs(String input)
    {
        // A cross reference runs from \x to the first \x* after it.
        return crossRefCaller.matcher(input).replaceAll("");
    }
}
