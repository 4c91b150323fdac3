package org.renvaren.app.html;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.fontface.FontFace;
import org.renvaren.app.style.Declarations;
import org.renvaren.app.style.Rule;
import org.renvaren.app.util.IntParser;
import org.renvaren.app.util.TextUtils;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.BookCatalog;
import org.renvaren.app.scripture.BookCollection;
import org.renvaren.app.scripture.BookEntry;
import org.renvaren.app.scripture.Chapter;
import org.renvaren.app.scripture.Line;
import org.renvaren.app.scripture.Project;
import org.renvaren.app.scripture.RenderContext;
import org.renvaren.app.scripture.Section;
import org.renvaren.app.scripture.TextLevel;
import org.renvaren.app.scripture.Timing;
import org.renvaren.app.scripture.TokenList;
import org.renvaren.app.scripture.VerseRange;
import org.renvaren.app.settings.AppSettings;
import org.renvaren.app.settings.CallerType;
import org.renvaren.app.settings.UiStyleFilter;
import org.renvaren.app.lib.scripture.parse.markers.MarkerCatalog;
import org.renvaren.app.lib.scripture.parse.markers.MarkerInfo;
import org.renvaren.app.lib.scripture.parse.markers.MarkerType;

/**
 * This class maintains the state for rendering HTML for the text of a project.
 * External clients use the public render* methods.
 */
public class HtmlRenderer extends HtmlBase
{
    private Project project;
    private Book currentBook;
    private AppSettings settings;
    private Chapter currentChapter;

    private boolean divOpen;
    private int blockIndex;
    private boolean showFootnotes;
    private boolean showCrossRefs;
    private boolean showScriptureRefs;

    // Compiled patterns are cached and reused.
    private Pattern crossRefRegex = null;
    private Pattern footnoteRegex = null;
    private Pattern charStyleRegex = null;
    private Pattern glossaryRegex = null;
    private Pattern figureRegex = null;
    private Pattern verseRefRegex = null;

    private boolean verseStarted = false;
    private boolean tableOpen = false;
    private boolean spanOpen = false;
    private boolean multiColumn = false;
    private boolean showVerseNumbers = true;
    private boolean showIllustrations = false;
    /**
     * Class of the last div from openDiv or wrapDiv, read by the hanging-indent rule.
     */
    private String lastDivClass = "";
    private List illustrationFiles = null;
    private int phraseIndex = 0;
    private StringBuilder output = new StringBuilder();
    private StringBuilder scratch;
    private CallerType footnoteStyle;                    // ABC, custom symbol or default
    private String footnoteSymbol;
    private CallerType crossRefStyle;
    private String crossRefSymbol;
    private String refVerseSeparator;
    private String phraseEndChars;
    private String closingQuotes;
    private String closingBrackets;
    private Matcher charStyleMatcher;

    public HtmlRenderer(Project project)
    {
        output.setLength(0);
        scratch = new StringBuilder();

        // setProject must run first, since settings comes from the project's store and every line
        // below reads it.
        setProject(project);
        footnoteStyle = settings.getCallerType();
        footnoteSymbol = getSetting("footnote-caller-symbol");
        crossRefStyle = CallerType.fromValue(getSetting("crossref-caller-type"));
        crossRefSymbol = getSetting("crossref-caller-symbol");
        refVerseSeparator = getSetting("ref-chapter-verse-separator");
        phraseEndChars = loadPhraseEndChars();
        // Right single and double quotation marks and right guillemets
        closingQuotes = "\u2019\u201d\u00bb\u203a";
        closingBrackets = ")]";

        // Note that we assume that a character style that starts with a
        // plus sign will have a closer with a plus sign and one that starts
        // with a name will have a closer with the same name and an asterisk.
        charStyleRegex = Pattern.compile("\\\\(\\+?)([a-z]+) ([\\s\\S]*?)?(?:\\\\\\1\\2\\*)");
        // Group 1 is an optional "+", group 2 the marker name and group 3 the content, matched
        // lazily up to the closer built from the same two groups. "\nd Lord\nd*" gives nd and
        // "Lord"; "\+it x\+it*" gives it and "x". applyCharMarkers and stripCharMarkers share this
        // one matcher and reset it on each pass, so calls to them must not overlap.
        charStyleMatcher = charStyleRegex.matcher("");
    }

    // =========================================================================
    // Private Methods
    // =========================================================================

    private int countOccurrences(List list, String text)
    {
        // Gives the running number of a heading within its family.
        int count = 0;
        for (String str : (List<String>)list)
            count = (str.equals(text)) ? count + 1 : count;
        return count;
    }

    private String wrapInSpan(String class_, String text)
    {
        StringBuilder builder = getScratchBuilder();
        builder.append("<span class=\"").append(class_).append("\">").append(text).append("</span>");
        return builder.toString();
    }

    private String wrapPhrases(String html, String prefix, String extraPhraseEnds)
    {
        int len = html.length();
        StringBuffer phrased = new StringBuffer(html.length());
        boolean tagAhead = false;

        for (int i = 0; i < len; i++)
        {
            char ch = html.charAt(i);
            phrased.append(ch);

            // i > 0 keeps the look-behind at i - 1 in range, and i < len - 4 keeps the look-aheads
            // at i + 1 and i + 2 in range, so the first character and the last four never end a
            // phrase. While tagAhead is set nothing ends a phrase, so punctuation inside generated
            // markup, such as the ":" in style="display:inline", never splits a tag.
            if (!tagAhead && i > 0 && i < len - 4)
            {
                boolean phraseEnd = isPhraseEnd(ch, extraPhraseEnds);

                // Do not treat a separator between digits as a phrase end.
                if ((ch == ':' ||
                     ch == ',' ||
                     ch == ';' ||
                     ch == '.') &&
                      Character.isDigit(html.charAt(i - 1)))
                {
                    // Digits on both sides mean a number, not a phrase end. "3:16", "1,000" and
                    // "5, 6" stay whole; the second look-ahead covers a single space after the
                    // separator.
                    char ahead1 = html.charAt(i + 1);
                    char ahead2 = html.charAt(i + 2);
                    if (Character.isDigit(ahead1) ||
                       (ahead1 == ' ' && Character.isDigit(ahead2)))
                    {
                        phraseEnd = false;
                    }
                }

                if (phraseEnd)
                {
                    // Put any closing quotes, brackets, and phrase end
                    // characters here with the phrase.
                    while (i < len - 1 &&
                           (isClosingQuote(html.charAt(i + 1)) ||
                           isClosingBracket(html.charAt(i + 1)) ||
                           isPhraseEnd(html.charAt(i + 1), extraPhraseEnds)))
                    {
                        phrased.append(html.charAt(i + 1));
                        i++;
                    }

                    // Put any footnotes with the phrase
                    String trailingHtml = html.substring(i + 1);
                    // Callers from replaceFootnotes and replaceCrossRefs are <span
                    // class="footnote"> with no inner span, so the first "</span>" ends one; 7 is
                    // the length of "</span>". i stays on the last consumed character, so after
                    // adding the caller's length it points at that caller's final ">".
                    while (trailingHtml.startsWith("<span class=\"footnote\">"))
                    {
                        int spanEnd = trailingHtml.indexOf("</span>");
                        if (spanEnd > 0)
                        {
                            String footnote = trailingHtml.substring(0, spanEnd + 7);
                            phrased.append(footnote);
                            i += footnote.length();
                            trailingHtml = html.substring(i + 1);
                            continue;
                        }
                        break;
                    }

                    // This closes the inline div opened in appendTokens for the verse or segment,
                    // or the one opened by the previous phrase end here. The div opened below is
                    // left open for closeSpanIfOpen to close.
                    phrased.append("</div>"); // end whatever phrase started

                    // Include any white space before the next phrase
                    while (i < len - 1 && html.charAt(i + 1) == ' ')
                    {
                        phrased.append(' ');
                        i++;
                    }

                    // Start the next phrase
                    String phraseId = prefix + nextPhraseLabel();
                    // Ids continue the labels begun with the verse's own div: with prefix "5" the
                    // verse opens "5a", and each phrase end here opens "5b", "5c" and so on.
                    phrased.append("<div id=\"" + phraseId + "\" style=\"display:inline\">");
                    continue;
                }

                // Check for a tag
                if (ch == '<' && i < len - 1)
                {
                    // Only tags this class generates are looked for. renderNoteText turns every
                    // "<" of the source text into "&lt;" before this runs.
                    char nextCh = html.charAt(i + 1);
                    if (nextCh == 's' ||    // <span>
                        nextCh == 'a' ||    // <a>
                        nextCh == 'd' ||    // <div>
                        nextCh == 'i')      // <img>
                    {
                        tagAhead = true;
                    }
                }
            }
            else if (ch == '>')
            {
                // End of tag
                tagAhead = false;
            }
        }

        return phrased.toString();
    }

    /**
     * Closers such as "fv*" get the default style, so "\fv 3\fv* more" gives spans fv "3" and ft "
     * more".
     */
    private String applyCharStyles(String text, Pattern regex, String defaultStyle)
    {
        Matcher matcher = regex.matcher(text);
        StringBuffer html = new StringBuffer(text.length());

        while (matcher.find())
        {
            String charStyle = matcher.group(1);
            if (charStyle.endsWith("*"))
                charStyle = defaultStyle;

            String replacement = wrapInSpan(charStyle, matcher.group(2));
            matcher.appendReplacement(html, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(html);
        return html.toString();
    }

    private String linkCrossRefs(Pattern regex, String input, RenderContext context, List unresolvedBooks)
    {
        Matcher matcher = regex.matcher(input);
        StringBuffer html = new StringBuffer(input.length());
        String resolvedBookId = null;

        while (matcher.find())
        {
            // Group 1 is the optional book name, group 2 the chapter and
            // groups 3-6 the optional verse parts.
            boolean verseOnly = TextUtils.isAllDigits(matcher.group(0));
            String book = matcher.group(1);
            String previousBookId;
            if (!verseOnly)
            {
                if (TextUtils.isNotBlank(book))
                {
                    // An unknown name clears the running book, so book-less references after it
                    // stay unlinked until a known name appears. unresolvedBooks is null when no
                    // retry list is wanted.
                    resolvedBookId = project.findBookId(book);
                    previousBookId = null;
                    if (resolvedBookId == null)
                    {
                        if (unresolvedBooks != null)
                            unresolvedBooks.add(book);
                    }
                }
                else
                {
                    // No book name: keep using the last resolved book
                    book = "";
                    previousBookId = resolvedBookId;
                }
            }
            else
            {
                // Bare numbers are not linked
                previousBookId = resolvedBookId;
                resolvedBookId = null;
            }

            String replacement = matcher.group(0);
            if (resolvedBookId != null)
            {
                String chapter = matcher.group(2);
                int chapterNo = IntParser.parse(chapter);

                String verseStart = matcher.group(3);
                String verseEnd = matcher.group(4);
                int chapterCount = BookCatalog.getChapterCount(resolvedBookId);

                // If this is just single chapter book...
                if (verseStart == null && chapterCount == 1)
                {
                    // treat the chapter number as the start verse number, shown once
                    chapterNo = 1;
                    verseStart = chapter;
                    chapter = "";
                }

                VerseRange range;
                if (verseStart != null)
                {
                    if (verseEnd != null)
                    {
                        verseStart = verseStart + "-" + verseEnd;
                    }
                    // With an end verse the verse text becomes a range such as "2-4".
                    range = new VerseRange(resolvedBookId, chapterNo, verseStart);
                }
                else
                {
                    verseStart = ""; // used for display later
                    range = new VerseRange(resolvedBookId, chapterNo, "");
                }

                // The link target is "R-" plus the index the context's reference list returns.
                int index = context.getReferences().addReference(range);
                String display = (book + " " + chapter).trim();
                if (TextUtils.isNotBlank(verseStart))
                    display = chapter.isEmpty() ? (display + " " + verseStart).trim() : display + refVerseSeparator + verseStart;
                replacement = wrapInSpan("reflink", "<a href=\"R-" +
                    Integer.toString(index) + "\">" + display + "</a>");

                // Groups 5 and 6 are a listed verse in the same book and chapter. "Gen 1:2-4, 6"
                // becomes two links, "Gen 1:2-4" and "6". The source's list separator is replaced
                // by ", ".
                verseStart = matcher.group(5);
                verseEnd = matcher.group(6);
                if (verseStart != null)
                {
                    if (verseEnd != null)
                        verseStart = verseStart + "-" + verseEnd;

                    // The second verse part may be only whitespace.
                    if (TextUtils.isNotBlank(verseStart))
                    {
                        range = new VerseRange(resolvedBookId, chapterNo, verseStart);
                        index = context.getReferences().addReference(range);
                        display = verseStart.trim();
                        replacement = replacement + ", " + wrapInSpan("reflink", "<a href=\"R-" +
                            Integer.toString(index) + "\">" + display + "</a>");
                    }
                }
            }
            else
            {
                resolvedBookId = previousBookId;
            }
            matcher.appendReplacement(html, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(html);
        return html.toString();
    }

    private String markerAt(TokenList lines, int index)
    {
        if (index < lines.size())
            return lines.get(index).getMarker();
        return "";
    }

    private void appendVerseSup(String verse, StringBuilder output)
    {
        if (showVerseNumbers)
        {
            String verseNumber = settings.formatNumber(verse);
            output.append("<sup>").append(wrapInSpan("v", verseNumber)).append("</sup>");

            // Small space after the verse number
            output.append("<span style=\"font-size:50%\">&nbsp;</span>");
        }
    }

    /**
     * The keyword between \k and \k* starts a word-index entry. The entry gets this line's full
     * text under marker "m", then copies of the following lines up to the next line containing
     * "\k".
     */
    private void addGlossaryEntry(String text, List lines, int index)
    {
        if (glossaryRegex == null)
            glossaryRegex = Pattern.compile("\\\\k ([\\s\\S]*?)\\\\k\\*([\\s\\S]*)", 0);

        Matcher matcher = glossaryRegex.matcher(text);
        if (matcher.find())
        {
            String keyword = matcher.group(1);
            BookEntry entry = project.getWordIndex().addItem(keyword.trim());

            // The entry starts with this line's text, followed by the lines
            // up to the next keyword.
            Line first = new Line("m", "", ((Line)lines.get(index)).getText());
            entry.getChapters().add(first);
            for (int i = index + 1; i < lines.size() && !((Line)lines.get(i)).getText().contains("\\k"); i++)
            {
                Line copy = new Line((Line)lines.get(i));
                entry.getChapters().add(copy);
            }
        }
    }

    private void closeDiv(StringBuilder output)
    {
        output.append("</div>");
    }

    private void openDiv(StringBuilder output, String class_)
    {
        output.append("<div class=\"").append(class_).append("\">");
        lastDivClass = class_;
    }

    /**
     * Closes the verse only if one was started. In multi-column output the order is fixed:
     * paragraph div, lang1, the second language's text for the same verse, then the block div
     * opened at the verse number.
     */
    private void endVerseBlock(StringBuilder output, Chapter chapter, String verse, RenderContext context)
    {
        if (verseStarted)
        {
            // Close the div for the verse
            verseStarted = false;

            // If this is multi-column, what we've output so far
            // is only the first column.
            if (multiColumn)
            {
                closeOpenDiv(output);
                closeDiv(output); // lang1
                appendSecondLanguage(chapter, verse, output, context);
                closeDiv(output); // block

                // bump the block index
                blockIndex = (blockIndex % 2) + 1;
            }
        }
    }

    /**
     * The two empty "b" divs leave lastDivClass as "b" for the first text line.
     */
    private void appendIntroduction(Book book, StringBuilder body)
    {
        // Handle the book titles
        for (Line line : book.getBookTitles())
        {
            String class_ = mapMarkerClass(line.getMarker());
            body.append(wrapDiv(class_, wrapInSpan(class_, formatText(line.getText()))));
        }

        // Append the two blank divs following the titles
        body.append(wrapDiv("b", ""));
        body.append(wrapDiv("b", ""));
    }

    private void appendChapter(Book book, Chapter chapter, StringBuilder body)
    {
        TokenList lines = chapter.getLines();
        appendTokens(lines, book, chapter, body, chapter.getLookup());
    }

    /**
     * Writes the lines of the second collection's chapter with the same number whose value equals
     * verse. It then keeps the following lines with an empty value, which continue that verse.
     * Section headings and blank lines are not written but keep the run going, and any other line
     * ends it. Paragraph, poetry and list lines close and reopen the lang2 div so the break shows.
     */
    private void appendSecondLanguage(Chapter chapter, String verse, StringBuilder output, RenderContext context)
    {
        if (project.hasMultipleEntries())
        {
            BookCollection entry = (BookCollection) project.getEntries().get(1);
            Book book = entry.findBookById(currentBook.getBookId());
            Chapter altChapter = (book != null) ? book.findChapter(chapter.getChapterNumber()) : null;

            if (altChapter != null)
            {
                openDiv(output, "lang2");

                boolean sectionHeadingOrBlankLine = false;
                String altMarker, altText, altVerse;
                EnumSet altTypes;

                for (int i = 0; i < altChapter.getLines().size(); i++)
                {
                    // If the marker was verse number and the 2nd language verse
                    // is the same...
                    Line line = altChapter.getLines().get(i);
                    altVerse = line.getValue();
                    altMarker = line.getMarker();
                    altTypes = MarkerInfo.getTypes(getMarkerCatalog().get(altMarker));

                    if (altTypes.contains(MarkerType.VERSE_NUMBER) && altVerse.equals(verse) ||
                        altVerse.equals("") && sectionHeadingOrBlankLine)
                    {
                        if (altTypes.contains(MarkerType.SECTION_HEADING))
                        {
                            // Ignore section headings
                            sectionHeadingOrBlankLine = true;
                        }
                        else if (altTypes.contains(MarkerType.BLANK_LINE))
                        {
                            // Ignore blank lines
                            sectionHeadingOrBlankLine = true;
                        }
                        else
                        {
                            if (altTypes.contains(MarkerType.PARAGRAPH) ||
                                altTypes.contains(MarkerType.POETRY) ||
                                altTypes.contains(MarkerType.LIST))
                            {
                                output.append("</div><div class=\"lang2\">");
                            }

                            // Output the remainder of the verse line
                            altText = line.getText();
                            if (TextUtils.isNotBlank(altText))
                                output.append(wrapInSpan("lang2", renderNoteText(altText, context)));
                            sectionHeadingOrBlankLine = true;
                        }
                    }
                    else
                    {
                        sectionHeadingOrBlankLine = false;
                    }
                }

                closeDiv(output); // lang2
            }
        }
    }

    /**
     * Each "tr" line becomes one row. The table opens at the first row and closes when the next
     * line is not "tr" or there is no next line. A cell runs from its marker (tc1, th2, tcr1 and
     * the like) up to the next backslash or the end of the text.
     */
    private void appendTableRow(TokenList lines, StringBuilder output, RenderContext context, String text, int index)
    {
        closeSpanIfOpen(output);
        closeOpenDiv(output);

        // Start the table if this is the first row
        if (tableOpen == false)
        {
            output.append("<table cellpadding=\"5\">");
            tableOpen = true;
        }

        // Each cell is a td whose class is the table marker
        // (th1, th2, th3, tc1, etc).
        output.append("<tr>");

        String search = "\\\\(t[c|h]r?\\d) (.*?)(?=$|\\\\)";
        Pattern tableRowRegex = Pattern.compile(search);
        Matcher matcher = tableRowRegex.matcher(text);
        StringBuffer cellTags = new StringBuffer(text.length());

        while (matcher.find())
        {
            String replacement = "<td class=\"" + matcher.group(1) + "\">" +
                renderNoteText(matcher.group(2), context) + "</td>";
            matcher.appendReplacement(cellTags, Matcher.quoteReplacement(replacement));
        }

        matcher.appendTail(cellTags);
        output.append(cellTags.toString());
        output.append("</tr>");

        // If this is the last row in the table, end the table
        Line line = null;
        if (index < lines.size() - 1)
            line = lines.get(index + 1);

        if (line == null ||
           !line.getMarker().equals("tr"))
        {
            output.append("</table>");
            tableOpen = false;
        }
    }

    /**
     * Renders a list of lines into output. Phrase state and divOpen are reset at the start, and
     * every open span, verse and paragraph div is closed at the end. closeSpanIfOpen always runs
     * before closeOpenDiv because the inline div sits inside the paragraph div.
     */
    private void appendTokens(TokenList lines, Book book, Chapter chapter, StringBuilder output, RenderContext context)
    {
        String deferredText = "";
        String verse = "";
        TextLevel timingLevel = TextLevel.NONE;
        String timingNotes = "";
        boolean verseSynced = lines.isInline();
        boolean showVerses = shouldShowVerses(book, chapter);
        int segmentIndex = 0;
        List sectionTiming = new ArrayList<>();
        Line line;
        String marker, text;
        MarkerInfo markerInfo;
        EnumSet types;

        // If we're actually creating real html for the verse block...
        if (context != null)
        {
            // Clear the lookup table for this render session
            context.reset();
        }

        loadDisplayOptions();
        boolean hideEmptyVerses = settings.isEnabled("hide-empty-verses");
        multiColumn = project.hasMultipleEntries();
        blockIndex = 1;
        divOpen = false;
        phraseIndex = 0;

        // Prefix of the ids of the inline divs of text lines
        String chapterPrefix;
        if (showVerses)
        {
            if (Book.isStoryBook(book))
            {
                // Take the timing level from the first section
                chapterPrefix = Integer.toString(chapter.getChapterNumber());
                // Only story books prefix ids with the chapter number: chapter 3 gives ids such as
                // "3+1", with timing from the first section's segment coded "3".
                Section section = (Section) book.getSections().get(0);
                Timing segment = section.findSegmentByCode(chapterPrefix);
                timingNotes = (segment != null) ? segment.getNotes() : "";
                timingLevel = (segment != null) ? segment.getLevel() : TextLevel.NONE;
            }
            else if (verseSynced == false)
            {
                // Without inline verses the phrases run across the whole text
                timingLevel = TextLevel.PHRASE_LEVEL;
                // Text without inline verse numbers is timed by phrase across the whole text.
                chapterPrefix = "";
            }
            else
            {
                chapterPrefix = "";
            }
        }
        else
        {
            chapterPrefix = "";
        }

        for (int i = 0; i < lines.size(); i++)
        {
            line = lines.get(i);
            marker = line.getMarker();
            text = line.getText();
            markerInfo = getMarkerCatalog().get(marker);
            types = MarkerInfo.getTypes(markerInfo);

            if (types.contains(MarkerType.SECTION_HEADING))
            {
                // Close an open span
                closeSpanIfOpen(output);

                // Close the div for the current verse
                endVerseBlock(output, chapter, verse, context);

                // Close an open paragraph div
                closeOpenDiv(output);

                text = renderNoteText(text, context);

                // Build the actual references if this is a cross-reference.
                if (types.contains(MarkerType.REFERENCE))
                    text = linkScriptureRefs(text, context);

                // Open a div for the section
                String class_ = mapMarkerClass(marker);
                openDiv(output, class_);

                // if not a reference line (such as a cross reference)...
                boolean isTiming = !types.contains(MarkerType.REFERENCE);
                if (isTiming)
                {
                    // The heading gets an inline div whose id is the marker
                    // without digits followed by its running count.
                    String maybeSectionMarker = marker.replaceAll("\\d", "");
                    // Digits are dropped so "s1" and "s2" count as one family, "s". The first
                    // heading of the family gets the code "s1" and the second "s2", whatever their
                    // levels. The first "ms1" heading gets "ms1".
                    sectionTiming.add(maybeSectionMarker);
                    int segmentNumber = countOccurrences(sectionTiming, maybeSectionMarker);
                    String segmentCode = maybeSectionMarker + Integer.toString(segmentNumber);
                    // openInlineDiv sets spanOpen, which is why closeSpanIfOpen below closes this
                    // div after the heading text.
                    openInlineDiv(output, segmentCode);
                }

                // Wrap the section heading class around the heading text
                output.append(wrapInSpan(class_, text));

                // if the section heading is timing...
                if (isTiming)
                    closeSpanIfOpen(output);    // we left it open above

                closeDiv(output); // section heading
            }
            else
            {
                // \c writes its number only when no \cl follows, because the label replaces it.
                if (marker.equals("c"))
                {
                    // Close an open paragraph div
                    closeOpenDiv(output);

                    // If the next line is not the chapter label line "\cl"...
                    String nextMarker = markerAt(lines, i+1);
                    if (!nextMarker.equals("cl"))
                    {
                        // Output the chapter number
                        output.append(wrapInSpan(marker, settings.formatNumber(line.getValue())));
                    }
                }
                else if (marker.equals("cl"))
                {
                    // chapter label is shown instead of the chapter number
                    output.append(wrapDiv("c", wrapInSpan("c", text)));
                }
                else if (types.contains(MarkerType.HORIZONTAL_LINE))
                {
                    // Close the current paragraph and output the line
                    closeOpenDiv(output);
                    output.append("<hr/>");
                }
                else if (types.contains(MarkerType.TABLE))
                {
                    appendTableRow(lines, output, context, text, i);
                }
                else
                {
                    // If this is a verse number...
                    if (types.contains(MarkerType.VERSE_NUMBER))
                    {
                        // Close the open span
                        closeSpanIfOpen(output);

                        // Close the div for the current verse
                        endVerseBlock(output, chapter, verse, context);

                        // If every verse should be displayed or the verse has text...
                        boolean verseHasText = !hideEmptyVerses || verseHasText(lines, text, i);
                        // With hide-empty-verses off, every verse counts as having text. A skipped
                        // verse gets no anchor or number, and verse keeps the earlier value, so
                        // later segment ids still use that earlier verse.
                        if (verseHasText)
                        {
                            // Set the current verse
                            verse = line.getValue();

                            // Take the timing level of this verse from the chapter heading
                            if (chapter != null)
                            {
                                if (chapter.hasHeading())
                                {
                                    Timing segment = chapter.getHeading().findSegmentByCode(verse);
                                    timingLevel = (segment != null) ? segment.getLevel() : TextLevel.NONE;
                                    timingNotes = (segment != null) ? segment.getNotes() : "";
                                    // Phrase labels restart at each verse of a chapter with a
                                    // heading, so the verse div is "5a" again.
                                    phraseIndex = 0;
                                }
                            }

                            // Start a div for the next verse
                            if (multiColumn)
                            {
                                // Start a div for the entire verse
                                String class_ = "block" + Integer.toString(blockIndex);
                                String divStart = "<div class=\"" + class_ + "\" " +
                                    "id=\"" + verse + "\" " + ">";
                                output.append(divStart);

                                // Start a div for the first column
                                output.append("<div class=\"lang1\">");
                            }
                            else if (divOpen)
                            {
                                // Append a space before the verse number
                                output.append(" ");
                            }

                            // Stuff the verse number into the next div as an ID
                            output.append("<a id=\"v").append(verse).append("\"></a>");

                            // Remember that a verse div was started so it will be closed
                            verseStarted = true;
                        }

                        // An empty paragraph line held back earlier becomes the container of this
                        // verse. divOpen is set so that div is closed later.
                        if (TextUtils.isNotBlank(deferredText))
                        {
                            output.append(deferredText);
                            deferredText = "";
                            divOpen = true;
                        }

                        if (verseHasText)
                        {
                            // Single column text gets an inline div for the verse
                            if (multiColumn == false)
                            {
                                // At phrase level the verse's first div is "5a", and wrapPhrases
                                // continues from the same counter.
                                if (timingLevel == TextLevel.PHRASE_LEVEL)
                                    openInlineDiv(output, verse + nextPhraseLabel());
                                else
                                    openInlineDiv(output, verse);
                            }

                            // Reset the "+" count
                            segmentIndex = 0;

                            // Strip off any verse number remapping and output the verse number
                            String display = verse;
                            // "\vp 3b\vp* text" shows "3b" and leaves "text": substring(4, pos)
                            // skips "\vp ", and pos + 5 skips "\vp*" plus the one character after
                            // it. Text is changed only when the closer is found.
                            if (text.startsWith("\\vp"))
                            {
                                int pos = text.indexOf("\\vp*");
                                if (pos > 0)
                                {
                                    display = text.substring(4, pos).trim();
                                    text = text.substring(pos + 5);
                                }
                            }
                            appendVerseSup(display, output);
                        }
                    }
                    else if (types.contains(MarkerType.BLANK_LINE))
                    {
                        // Close the open span if there is one
                        closeSpanIfOpen(output);

                        // Write "\b" as a div holding a non-breaking space
                        closeOpenDiv(output);
                        output.append(wrapDiv(marker, "&nbsp;"));
                    }
                    // Lines that have no relationship to verse numbers go into their own div
                    // such as a block quote, paragraph, etc.
                    else if (MarkerInfo.isTextMarker(markerInfo))
                    {
                        // Close the open span if there is one
                        closeSpanIfOpen(output);

                        // Close an open paragraph div
                        closeOpenDiv(output);

                        String class_ = mapMarkerClass(marker);
                        String start = "<div class=\"" + class_ + "\">";

                        // An empty poetry or list line followed by a verse gets a hanging indent
                        if ((types.contains(MarkerType.POETRY) ||
                             types.contains(MarkerType.LIST)) &&
                             showVerseNumbers &&
                             TextUtils.isBlank(text) &&
                             markerAt(lines, i + 1).equals("v"))
                        {
                            // The verse that follows is written into this empty, deferred div. A
                            // text-indent equal to minus padding-left pulls the verse number back
                            // into the padding; padding-left "2em" gives text-indent "-2em".
                            String rule = "div." + class_;
                            Rule styleSheetRule = settings.getStyles().findRule("div." + class_);

                            if (styleSheetRule != null)
                            {
                                Declarations decs = new Declarations(styleSheetRule.getDeclarations());
                                String paddingLeft = decs.getValue("padding-left");

                                // If a rule for the previous marker style exists
                                if (lastDivClass != null &&
                                    (lastDivClass.equals("b") ||
                                     lastDivClass.equals("q") ||
                                     lastDivClass.equals("q2")))
                                {
                                    String lastDivSelector = "div." + lastDivClass + " + " + rule;
                                    Rule lastDivRule = settings.getStyles().findRule(lastDivSelector);

                                    // The inline style overrides the stylesheet, so the
                                    // padding-top a sibling rule such as "div.q + div.q2" would
                                    // give is copied in. Otherwise the base rule's own values are
                                    // kept.
                                    if (lastDivRule != null)
                                    {
                                        // Take the padding-top of the combined rule
                                        decs.setDeclaration("padding-top", lastDivRule.getPropertyValue("padding-top"));
                                    }
                                }

                                // Indent the text an amount equal to the initial padding
                                decs.setDeclaration("text-indent", "-" + paddingLeft);
                                start = "<div class=\"" + class_ + "\" style=\"" +
                                    decs.toCss() + "\">";
                            }
                        }

                        // start carries any deferred empty div in front of this one. When this
                        // line is also empty, the pair is deferred again, so a run of empty
                        // paragraph lines is written just before the next text.
                        start = deferredText + start;
                        lastDivClass = class_;

                        if (TextUtils.isNotBlank(text))
                        {
                            output.append(start);

                            // Segment ids count paragraphs within a verse: after verse "5" they
                            // are "5+1", "5+2", and in a story book with prefix "3" and no verse,
                            // "3+1".
                            if (TextUtils.isNotBlank(verse) || verseSynced == false)
                            {
                                if (timingLevel == TextLevel.PHRASE_LEVEL)
                                    openInlineDiv(output, chapterPrefix + verse + nextPhraseLabel());
                                else
                                    openInlineDiv(output, chapterPrefix + verse + "+" + Integer.toString(++segmentIndex));
                            }

                            divOpen = true;

                            // Lines of a glossary book may start a glossary entry
                            if (isGlossaryBook() && text.contains("\\k"))
                                addGlossaryEntry(text, lines, i);
                        }
                        else
                        {
                            // If the div is empty, defer it to the next output
                            deferredText = start;
                        }
                    }

                    if (TextUtils.isNotBlank(text))
                    {
                        text = renderNoteText(text, context);

                        if (timingLevel == TextLevel.PHRASE_LEVEL)
                            text = wrapPhrases(text, chapterPrefix + verse, timingNotes);

                        // Link scripture references outside chapters, in glossary books and in flagged chapters
                        if (chapter == null || currentBook.isGlossary() || chapter.isFlagged())
                        {
                            // chapter is null only for glossary pages.
                            text = linkScriptureRefs(text, context);
                        }

                        output.append(text);
                    }
                }
            }
        }

        // Close the open span if there is one
        closeSpanIfOpen(output);

        // Close the current verse div
        endVerseBlock(output, chapter, verse, context);

        // Close the current paragraph div
        closeOpenDiv(output);
    }

    private boolean isClosingQuote(char ch)
    {
        return (closingQuotes.indexOf(ch) >= 0);
    }

    private boolean isPhraseEnd(char ch, String extraPhraseEnds)
    {
        boolean phraseEnd = false;

        if (TextUtils.isNotBlank(extraPhraseEnds))
        {
            // Add the extra phrase end characters
            extraPhraseEnds = phraseEndChars + extraPhraseEnds;
            if (extraPhraseEnds.indexOf(ch) >= 0)
                phraseEnd = true;
        }
        else
        {
            // Just use the global phrase end characters
            if (phraseEndChars.indexOf(ch) >= 0)
                phraseEnd = true;
        }

        return phraseEnd;
    }

    /**
     * Looks past an empty verse line up to the next "v"; any non-heading line with text counts.
     * For "\v 5", then "\s Heading", then "\v 6", verse 5 has no text.
     */
    private boolean verseHasText(TokenList lines, String text, int index)
    {
        // Assume the verse has text if it's on the same line as the verse
        boolean foundText = TextUtils.isNotBlank(text);

        if (foundText == false)
        {
            // Look for text on the lines following the verse marker
            int next = index + 1;
            while (foundText == false && next < lines.size())
            {
                // If the next marker is a verse number...
                Line nextLine = lines.get(next);
                String nextMarker = nextLine.getMarker();
                if (nextMarker.equals("v"))
                    break;

                // If the next marker is not a section header...
                EnumSet types = getMarkerCatalog().getTypes(nextMarker);
                if (types.contains(MarkerType.SECTION_HEADING) == false)
                    foundText = TextUtils.isNotBlank(nextLine.getText());

                next++;
            }
        }
        return foundText;
    }

    private String wrapDiv(String class_, String text)
    {
        // Return a div with the named class surrounding the text
        StringBuilder builder = getScratchBuilder();
        builder.append("<div class=\"").append(class_).append("\">");
        builder.append(text).append("</div>");
        lastDivClass = class_;
        return builder.toString();
    }

    private String renderBookBody(Book book)
    {
        StringBuilder output = new StringBuilder();
        output.setLength(0);

        // The book introduction acts as the current chapter
        currentChapter = book.getIntroduction();
        currentChapter.getLookup().reset();

        // Output the body tag
        String class_ = (project.hasMultipleEntries()) ? "multiple" : "single";
        output.append("<body class=\"").append(class_).append("\">");

        appendIntroduction(book, output);
        appendBookBody(book, output);

        // Close the body tag
        output.append("</body>");

        // Return the entire body
        return output.toString();
    }

    /**
     * Chapters numbered 0 or 1 get the book titles first. "multiple" takes precedence over
     * "story".
     */
    private String buildChapterBody(Book book, Chapter chapter)
    {
        StringBuilder output = new StringBuilder();
        output.setLength(0);

        // Remember the current chapter
        currentChapter = chapter;
        currentChapter.getLookup().reset();

        // Output the body tag
        String class_ = "single";
        if (project.hasMultipleEntries())
        {
            class_ = "multiple";
        }
        else
        {
            if (book.isStory())
                class_ = "story";
        }
        output.append("<body class=\"").append(class_).append("\">");

        // Append the introduction if this is chapter 1 or an entire book
        if (chapter.getChapterNumber() <= 1)
            appendIntroduction(book, output);

        appendChapter(book, chapter, output);

        // Close the body tag
        output.append("</body>");

        // Return the entire body
        return output.toString();
    }

    private void appendBookBody(Book book, StringBuilder output)
    {
        Chapter chapter = book.getIntroduction();
        appendTokens(chapter.getLines(), book, chapter, output, chapter.getLookup());
    }

    /**
     * Without a start verse the whole chapter is used except "c". Otherwise a line belongs to the
     * verse of the last "v" seen, read from the leading digits of its value ("4a" counts as 4).
     * Lines before the first "v" count as verse 0.
     */
    private String buildRefPopupBody(VerseRange range, RenderContext context)
    {
        StringBuilder output = new StringBuilder();
        output.setLength(0);

        currentBook = project.getFirstEntry().findBookById(range.getBookId());
        currentChapter = (currentBook != null) ? currentBook.findChapter(range.getChapter()) : null;

        TokenList lines = new TokenList();
        int verseEnd = range.getEndVerse();

        // An end verse of 0 means a single verse.
        if (verseEnd == 0)
            verseEnd = range.getStartVerse();

        if (currentChapter != null)
        {
            Line nextLine, lastLine = null;
            EnumSet types;
            int verse = 0;

            for (Line line : currentChapter.getLines())
            {
                if (range.hasStartVerse() == false)
                {
                    if (line.getMarker().equals("c") == false)
                        lines.add(line);
                }
                else
                {
                    if (line.getMarker().equals("v"))
                        verse = Integer.parseInt(TextUtils.leadingDigits(line.getValue(), 0));

                    if (verse >= range.getStartVerse() &&
                        verse <= verseEnd)
                    {
                        // An empty paragraph, poetry or list line just before the first verse is
                        // kept so the excerpt takes that paragraph's style.
                        if (lastLine != null &&
                            lines.size() == 0 &&
                            lastLine.hasText() == false)
                        {
                            // Include an empty paragraph marker that precedes the excerpt
                            types = MarkerInfo.getTypes(getMarkerCatalog().get(lastLine.getMarker()));
                            if (types.contains(MarkerType.PARAGRAPH) ||
                                types.contains(MarkerType.POETRY) ||
                                types.contains(MarkerType.LIST))
                            {
                                lines.add(lastLine);
                            }
                        }
                        lines.add(line);
                    }

                }
                lastLine = line;
            }

            if (lines.size() > 0)
            {
                // Remove any trailing section headings and lines without text
                nextLine = lines.get(lines.size() - 1);
                types = getMarkerCatalog().getTypes(nextLine.getMarker());
                while (nextLine != null &&
                       (types.contains(MarkerType.SECTION_HEADING) || nextLine.hasText() == false))
                {
                    lines.remove(lines.size() - 1);
                    if (lines.size() > 0)
                    {
                        nextLine = lines.get(lines.size() - 1);
                        types = getMarkerCatalog().getTypes(nextLine.getMarker());
                    }
                    else
                    {
                        nextLine = null;
                    }
                }
            }
        }

        String class_ = "scrpopup";
        output.append("<body class=\"").append(class_).append("\">");

        // Output the reference and the excerpt
        String ref = ((currentBook != null) ? currentBook.getName() : range.getBookId()) + " " + Integer.toString(range.getChapter());
        if (range.hasStartVerse())
            ref += refVerseSeparator + range.format();
        ref = settings.formatNumber(ref);
        output.append(wrapDiv("ref", wrapInSpan("ref", ref)));
        appendTokens(lines, currentBook, currentChapter, output, context);

        // Close the body tag
        output.append("</body>");

        // Return the entire body
        return output.toString();
    }

    /**
     * divOpen tracks one paragraph div; the flag stops a second "</div>".
     */
    private void closeOpenDiv(StringBuilder output)
    {
        if (divOpen)
        {
            closeDiv(output);
            divOpen = false;
        }
    }

    /**
     * Writes a div but sets spanOpen; closeSpanIfOpen is its closer.
     */
    private void openInlineDiv(StringBuilder output, String id)
    {
        output.append("<div id=\"").append(id).append("\" style=\"display:inline\">");
        spanOpen = true;
    }


    private boolean isClosingBracket(char ch)
    {
        return (closingBrackets.indexOf(ch) >= 0);
    }

    private void closeSpanIfOpen(StringBuilder output)
    {
        if (spanOpen)
        {
            closeDiv(output);
            spanOpen = false;
        }
    }

    private boolean shouldShowVerses(Book book, Chapter chapter)
    {
        boolean showVerses = false;

        if (chapter != null && chapter.isHeadingVisible())
        {
            showVerses = true;
        }
        else
        {
            if (Book.isStoryBook(book) && book.hasSegments())
                showVerses = true;
        }

        return showVerses;
    }

    public static String assetBaseUrl()
    {
        return "file:///android_asset/";
    }

    /**
     * Group 2 is the caller and group 3 the note text. A "-" caller with the default style removes
     * the note: it is replaced by nothing and not added to the context. Otherwise the context
     * index gives the link "F-<index>", and for ABC or a "+" caller also the letter: index 0 is
     * "a", 2 is "c". wrapPhrases looks for the span class "footnote" to keep callers with their
     * phrase.
     */
    private String replaceFootnotes(String input, RenderContext context)
    {
        // If this text might contain footnotes...
        if (input.contains("\\f"))
        {
            // If footnotes are disabled, remove them from the input
            if (showFootnotes == false)
            {
                input = stripFootnotes(input);
            }
            else // Process them collecting the strings in the RenderContext
            {
                String display, caller;
                Matcher matcher = footnoteCallerPattern().matcher(input);
                StringBuffer html = new StringBuffer(input.length());

                while (matcher.find())
                {
                    display = "";
                    caller = (matcher.group(2) != null) ? matcher.group(2).trim() : "";
                    if (caller.equals("-") && footnoteStyle == CallerType.DEFAULT)
                    {
                        // A "-" caller hides the footnote.
                    }
                    else
                    {
                        int index = context.addFootnote(matcher.group(3));

                        switch (footnoteStyle)
                        {
                            // Letters from 'a'
                            case ABC :
                                caller = Character.toString((char)(index + 'a'));
                                break;

                            case CUSTOM_SYMBOL:
                                caller = footnoteSymbol;
                                break;

                            // Default case says to use what is used in the USFM
                            default:
                                if (caller.equals("+"))
                                    caller = Character.toString((char)(index + 'a'));
                                break;
                        }

                        display = "<a href=\"F-" + Integer.toString(index) + "\"><sup>" + caller + "</sup></a>";
                        display = wrapInSpan("footnote", display);
                    }

                    matcher.appendReplacement(html, Matcher.quoteReplacement(display));
                }
                matcher.appendTail(html);
                input = html.toString();
            }
        }
        return input;
    }

    /**
     * Nothing is linked without a context, since links are recorded in it. The first pass uses the
     * generic book-name pattern. Each name that did not resolve is then retried with the names
     * findNamesBySuffix returns for it. Retries pass null, so they collect nothing. The HashSet
     * removes repeats and loses their order.
     */
    private String linkScriptureRefs(String input, RenderContext context)
    {
        List unresolvedBooks;

        if (showScriptureRefs && context != null)
        {
            Pattern pattern = verseRefPattern();
            unresolvedBooks = new ArrayList();
            input = linkCrossRefs(pattern, input, context, unresolvedBooks);

            // Remove duplicate unresolved book names
            Set<String> mySet = new HashSet<>();
            mySet.addAll(unresolvedBooks);
            unresolvedBooks.clear();
            unresolvedBooks.addAll(mySet);

            // Try the other names of the books that could not be resolved
            for (String book : (List<String>)unresolvedBooks)
            {
                Iterator names = project.findNamesBySuffix(book).iterator();
                while (names.hasNext())
                {
                    pattern = buildVerseRefPattern((String)names.next() + "|\\w");
                    input = linkCrossRefs(pattern, input, context, null);
                }
            }
        }

        return input;
    }

    private void appendHead()
    {
        appendLine("<head>");
        appendLine("<meta charset=\"utf-8\">");
        appendStyles();
        appendScript();
        appendLine("</head>");
    }

    /**
     * Same scheme as replaceFootnotes, with links "X-<index>", the caller type from crossref-caller-type
     * and the symbol from crossref-caller-symbol. The span class is also "footnote", so wrapPhrases keeps these
     * callers with their phrase too.
     */
    private String replaceCrossRefs(String input, RenderContext context)
    {
        // If this text might contain cross refs...
        if (input.contains("\\x"))
        {
            // If cross references are disabled, remove them from the input
            if (showCrossRefs == false)
            {
                input = stripCrossRefs(input);
            }
            else // Process them collecting the strings in the RenderContext
            {
                String display, caller;
                Matcher xRefMatcher = crossRefCallerPattern().matcher(input);
                StringBuffer html = new StringBuffer(input.length());

                while (xRefMatcher.find())
                {
                    display = "";
                    caller = (xRefMatcher.group(2) != null) ? xRefMatcher.group(2).trim() : "";

                    if (caller.equals("-") && crossRefStyle == CallerType.DEFAULT)
                    {
                        // A "-" caller hides the cross reference.
                    }
                    else
                    {
                        int index = context.addCrossRef(xRefMatcher.group(3));

                        switch (crossRefStyle)
                        {
                            // Letters from 'a'
                            case ABC :
                                caller = Character.toString((char)(index + 'a'));
                                break;

                            case CUSTOM_SYMBOL:
                                caller = crossRefSymbol;
                                break;

                            // Default case says to use what is used in the USFM
                            default:
                                if (caller.equals("+"))
                                    caller = Character.toString((char)(index + 'a'));
                                break;
                        }

                        display = "<a href=\"X-" + Integer.toString(index) + "\"><sup>" + caller + "</sup></a>";
                        display = wrapInSpan("footnote", display);
                    }

                    xRefMatcher.appendReplacement(html, Matcher.quoteReplacement(display));
                }
                xRefMatcher.appendTail(html);
                input = html.toString();
            }
        }
        return input;
    }

    private void loadDisplayOptions()
    {
        showVerseNumbers = settings.isEnabled("show-verse-numbers");
        showIllustrations = settings.isEnabled("show-illustrations");
        showFootnotes = settings.isEnabled("show-footnotes");
        showCrossRefs = settings.isEnabled("show-cross-refs");
        showScriptureRefs = settings.isEnabled("show-scripture-refs");
    }

    /**
     * Returns the next phrase label.
     * @return  a, b, ..., z, aa, ab, ...
     */
    private String nextPhraseLabel()
    {
        // Labels count in bijective base 26 over phraseIndex: 0 gives "a", 25 "z", 26 "aa" (26 %
        // 26 = 0, then 26 / 26 - 1 = 0 gives "a"), 27 "ab", 701 "zz" and 702 "aaa". The loop ends
        // once value reaches -1. The index advances only after the label is built, so setting
        // phraseIndex to 0 restarts at "a".
        String label = "";
        int value = phraseIndex;

        while (value >= 0)
        {
            label = Character.toString((char)((value % 26) + 'a')) + label;
            value = (int)(Math.floor(value / 26) - 1);
        }

        phraseIndex++;
        return label;
    }

    private String getSetting(String key)
    {
        return settings.getSettings().getStringValue(key);
    }

    private boolean isGlossaryBook()
    {
        return (currentBook != null) ? currentBook.isGlossary() : false;
    }

    /**
     * Only the listed level-1 markers lose their "1", so "q1" and "q" share class "q"; "q2" and
     * "s2" stay as they are.
     */
    private String mapMarkerClass(String class_)
    {
        if (class_.endsWith("1"))
        {
            if      (class_.equals("s1"))  class_ = "s";
            else if (class_.equals("li1")) class_ = "li";
            else if (class_.equals("q1"))  class_ = "q";
            else if (class_.equals("qm1")) class_ = "qm";
            else if (class_.equals("m1"))  class_ = "m";
            else if (class_.equals("ms1")) class_ = "ms";
            else if (class_.equals("mt1")) class_ = "mt";
            else if (class_.equals("is1")) class_ = "is";
            else if (class_.equals("im1")) class_ = "im";
            else if (class_.equals("io1")) class_ = "io";
        }

        return class_;
    }

    private MarkerCatalog getMarkerCatalog()
    {
        return project.getStore().getStyles();
    }

    /**
     * Figures go first because "\fig ...\fig*" would otherwise match the character style pattern
     * as a marker named fig.
     */
    private String formatText(String text)
    {
        // If this line contains figures...
        if (text.contains("\\fig"))
            text = replaceFigures(text);

        // If this line contains any active markup characters...
        if (text.contains("\\"))
            text = applyCharMarkers(text);

        if (text.contains("~"))
            text = text.replaceAll("~", "&nbsp;");

        // Keep French quotation marks and punctuation attached
        // with non-breaking spaces.
        if (text.contains("\u00ab "))
            text = text.replaceAll("\u00ab ", "\u00ab&nbsp;");
        if (text.contains(" \u00bb"))
            text = text.replaceAll(" \u00bb", "&nbsp;\u00bb");
        // The "?" is escaped because replaceAll takes a regex; "!" needs no escape.
        if (text.contains(" ?"))
            text = text.replaceAll(" \\?", "&nbsp;?");
        if (text.contains(" !"))
            text = text.replaceAll(" !", "&nbsp;!");
        // Two slashes mark an allowed line break.
        if (text.contains("//"))
            text = insertWordBreaks(text);

        return text;
    }

    /**
     * Every caller gets this same builder, cleared here, so its content must become a String
     * before the next call. Nested calls such as wrapDiv(c, wrapInSpan(c, t)) still work because
     * the argument is turned into a String before the outer call clears the builder.
     */
    private StringBuilder getScratchBuilder()
    {
        scratch.delete(0, scratch.length());
        return scratch;
    }

    private void appendStyles()
    {
        appendLine("<style type='text/css'>");

        // Add the @font-face tags if not using system fonts
        if (settings.usesSystemFonts() == false)
        {
            for (FontFace face : settings.getFontFaces())
            {
                appendLine("@font-face {");
                appendLine("   font-family:" + face.getName() + ";");
                appendLine("   src: url('" + face.getFileName() + "');");

                // Add any optional CSS of the font
                String extraCss = face.toCss();
                if (TextUtils.isNotBlank(extraCss))
                    appendLine("   " + extraCss);
                appendLine("}");
            }
        }

        // Update the body font size
        Rule body = settings.getStyles().findRule("body");
        if (body != null)
        {
            // This changes the body rule in the stylesheet itself, so the size and direction stay
            // for later pages.
            body.setProperty("font-size", settings.getFontSize() + "px");

            // If the font face is right-to-left...
            String fontFamily = body.getPropertyValue("font-family");
            FontFace face = settings.getFontFaces().findFace(fontFamily, "", "");
            if (face != null)
            {
                body.setProperty("direction", face.isRightToLeft() ? "rtl" : "ltr");
            }
        }

        // Output every rule that is not a UI style
        for (Rule rule : settings.getStyles())
        {
            if (UiStyleFilter.isUiStyle(rule.getSelector()) == false)
            {
                StringBuilder builder = getScratchBuilder();
                builder.append(rule.getSelector());

                String css = rule.toCssWithColors(settings.getMainColors(), settings.getColorTheme());
                builder.append(" { ").append(css).append("}");
                appendLine(builder.toString());
            }
        }

        // Keeps illustrations within the page width.
        appendLine("img { max-width: 100%; }");

        appendLine("</style>");
    }

    private void appendLine(String text)
    {
        output.append(text).append("\n");
    }

    private String insertWordBreaks(String html)
    {
        return html.replaceAll("//", "<wbr/>");
    }

    /**
     * fade steps the background from start to end colour every 50 ms (500 ms gives 10 steps), then
     * sets the final colour. startcolor is changed in place.
     */
    private void appendScript()
    {
        appendLine("");
        appendLine("<script type=\"text/javascript\">");
        appendLine("");
        appendLine("function fade(element, startcolor, endcolor, finalcolor, time_elapsed) {");
        appendLine("");
        appendLine("   var steps = time_elapsed / 50;");
        appendLine("   var red_change   = (startcolor[0] - endcolor[0]) / steps;");
        appendLine("   var green_change = (startcolor[1] - endcolor[1]) / steps;");
        appendLine("   var blue_change  = (startcolor[2] - endcolor[2]) / steps;");
        appendLine("");
        appendLine("\tvar currentcolor = startcolor;");
        appendLine("\tvar displaycolor = [0,0,0];");
        appendLine("\tvar stepcount = 0;");
        appendLine("");
        appendLine("\tvar timer = setInterval(function(){");
        appendLine("\t    currentcolor[0] -= red_change;");
        appendLine("\t    currentcolor[1] -= green_change;");
        appendLine("\t    currentcolor[2] -= blue_change;");
        appendLine("");
        appendLine("\t    displaycolor[0] = parseInt(currentcolor[0]);");
        appendLine("\t    displaycolor[1] = parseInt(currentcolor[1]);");
        appendLine("\t    displaycolor[2] = parseInt(currentcolor[2]);");
        appendLine("");
        appendLine("\t    element.style.backgroundColor = 'rgb(' + displaycolor.toString() + ')';");
        appendLine("\t    stepcount += 1;");
        appendLine("\t    if (stepcount >= steps) {");
        appendLine("\t        element.style.backgroundColor = finalcolor;");
        appendLine("\t        clearInterval(timer);");
        appendLine("\t    }");
        appendLine("\t}, 50);");
        appendLine("}");
        appendLine("");
        appendLine("</script>");
    }

    private Pattern footnotePattern()
    {
        if (footnoteRegex == null)
            footnoteRegex = Pattern.compile("\\\\(f[a-z]+\\*?)(.*?)(?=\\\\f|$)");
        return footnoteRegex;
    }

    /**
     * Groups: 1 book, 2 chapter, 3 verse, 4 end verse, 5 listed verse, 6 listed end verse. \d{1,3}
     * allows numbers up to 999. The reference and both separators from settings are placed into
     * the regex as they are.
     */
    private Pattern buildVerseRefPattern(String reference)
    {
        String listSeparator = getSetting("ref-verse-list-separator");
        String regex = "(?:(" + reference + ")\\s)?" +
                       "(\\d{1,3})" +
                       "(?:" + refVerseSeparator + "(\\d{1,3}))?" +
                       "(?:[-\u2013](\\d{1,3}))?" +
                       "(?:" + listSeparator + "\\s?(\\d{1,3}))?" +
                       "(?:[-\u2013](\\d{1,3}))?";

        return Pattern.compile(regex, 0);
    }

    /**
     * Group 2 is the shown word and group 4 the entry key; an absent or empty key makes the word
     * its own key. A word without an entry loses its markers and keeps only the word.
     */
    private String linkGlossary(String input)
    {
        // If this text might contain glossary words...
        if (input.contains("\\w"))
        {
            // Link each word that has a glossary entry
            String display, key;
            Matcher kMatcher = glossaryPattern().matcher(input);
            StringBuffer html = new StringBuffer(input.length());

            while (kMatcher.find())
            {
                // If there is no explicit entry key, use the word itself
                display = (kMatcher.group(2) != null) ? kMatcher.group(2) : "";
                key = (kMatcher.group(4) != null) ? kMatcher.group(4) : display;

                if (kMatcher.group(4) != null && kMatcher.group(4).equals(""))
                    key = display;

                int index = project.getWordIndex().indexOfBook(key);
                if (index >= 0)
                {
                    display = "<a href=\"G-" + Integer.toString(index) + "\">" + display + "</a>";
                    display = wrapInSpan("glossary", display);
                }
                kMatcher.appendReplacement(html, Matcher.quoteReplacement(display));
            }
            kMatcher.appendTail(html);
            input = html.toString();
        }

        return input;
    }

    private Pattern crossRefPattern()
    {
        // The Pattern has the following group definitions:
        //     (1) the cross reference code ("xo")
        //     (2) the text up to the next cross reference code
        if (crossRefRegex == null)
            crossRefRegex = Pattern.compile("\\\\(x[a-z]+\\*?)(.*?)(?=\\\\x|$)");
        return crossRefRegex;
    }

    private String formatFootnotes(String input)
    {
        return applyCharStyles(input, footnotePattern(), "ft");
    }

    private Pattern figurePattern()
    {
        if (figureRegex == null)
            figureRegex = Pattern.compile("\\\\fig (.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\\\fig\\*", 0);
        return figureRegex;
    }

    private String formatCrossRefs(String input)
    {
        return applyCharStyles(input, crossRefPattern(), "xt");
    }

    private Pattern verseRefPattern()
    {
        //    (?:(Gen|1 Sam)\s)?             optional book name
        //    (\d{1,3})                      chapter number
        //    (?::(\d{1,3}))?                optional verse number
        //    (?:[-\u2013](\d{1,3}))?        optional end verse number
        //    (?:,\s?(\d{1,3}))?             optional listed verse number
        //    (?:[-\u2013](\d{1,3}))?        optional listed end verse number
        if (verseRefRegex == null)
            verseRefRegex = buildVerseRefPattern("(?:[123] )?[\\w.]+");
        return verseRefRegex;
    }

    private String loadPhraseEndChars()
    {
        // These characters mark the end of an audio phrase. Spaces are
        // dropped, "\s" stands for a space and "\\uXXXX" for a character.
        String unescaped = getSetting("audio-phrase-end-chars");
        unescaped = unescaped.replace(" ", "");
        unescaped = unescaped.replace("\\s", " ");
        Pattern pattern = Pattern.compile("\\\\u([0-9a-fA-F]+)", 0);
        Matcher matcher = pattern.matcher(unescaped);
        StringBuffer escaped = new StringBuffer(unescaped.length());

        while (matcher.find())
        {
            int unicode = Integer.parseInt(String.valueOf(matcher.group(1)), 16);
            matcher.appendReplacement(escaped,
                Matcher.quoteReplacement(String.valueOf((char)unicode)));
        }
        matcher.appendTail(escaped);
        return escaped.toString();
    }

    private String replaceFigures(String input)
    {
        if (showIllustrations)
        {
            String caption;
            String image, copyRight;
            Matcher matcher = figurePattern().matcher(input);
            String html;
            StringBuffer output = new StringBuffer(input.length());

            while (matcher.find())
            {
                html = "";
                image = matcher.group(2);
                caption = matcher.group(6);
                copyRight = matcher.group(7);

                // Find the image file
                String path = findIllustrationPath(image);
                if (path != null)
                {
                    // If a div is open...
                    if (divOpen)
                    {
                        // Close it before the image
                        html = "</div>";
                        // The image div is written outside the paragraph div. Clearing divOpen
                        // stops closeOpenDiv from writing a second "</div>" later.
                        divOpen = false;
                    }

                    // Create the image tag surrounded by a div
                    html += wrapDiv("image", "<img src=\"" + path + "\" />");

                    caption = (caption != null) ? caption.trim() : null;
                    if (TextUtils.isNotBlank(caption))
                    {
                        String cap = (copyRight != null) ? copyRight.trim() : null;
                        if (TextUtils.isNotBlank(cap))
                            caption += " (" + cap + ")";
                        html += wrapDiv("caption", wrapInSpan("caption", caption));
                    }
                }

                matcher.appendReplacement(output, Matcher.quoteReplacement(html));
            }
            matcher.appendTail(output);
            input = output.toString();
        }

        input = stripFigures(input);
        return input;
    }

    private String stripFigures(String input)
    {
        input = input.replaceAll("\\\\fig[\\s\\S]*?\\\\fig\\*", "");
        return input;
    }

    public String renderFootnotePage(String footnote, RenderContext context)
    {
        output.setLength(0);
        appendLine("<html>");
        appendHead();
        appendLine("<body class='footnote'>");
        appendLine("<div>");
        appendLine(formatText(linkGlossary(formatFootnotes(footnote))));
        appendLine("</div>");
        appendLine("</body>");
        appendLine("</html>");
        return output.toString();
    }

    public String renderBookPage(Book book)
    {
        currentBook = book;

        output.setLength(0);
        appendLine("<html>");
        appendHead();
        appendLine(renderBookBody(book));
        appendLine("</html>");
        return output.toString();
    }

    public String renderChapterPage(Book book, Chapter chapter)
    {
        currentBook = book;

        output.setLength(0);
        appendLine("<html>");
        appendHead();

        // The built body is kept in the chapter's HTML and reused on later calls. Display
        // settings changed after that do not reach a chapter already rendered.
        if (chapter.hasHtml() == false)
            chapter.setHtml(buildChapterBody(book, chapter));
        appendLine(chapter.getHtml());

        appendLine("</html>");
        return output.toString();
    }

    public String renderGlossaryPage(BookEntry entry, RenderContext context)
    {
        output.setLength(0);
        appendLine("<html>");
        appendHead();
        appendLine("<body class=\"glossary\">");

        appendTokens(entry.getChapters(), null, null, output, context);

        appendLine("</body>");
        appendLine("</html>");
        return output.toString();
    }

    public String renderRefPopup(VerseRange range, RenderContext context)
    {
        output.setLength(0);

        appendLine("<html>");

        // The popup's stylesheet uses 90% of the base size, truncated: 20 gives 18, 17 gives 15.
        // The size is restored before the body is built, so the setting is unchanged afterwards.
        int oldSize = settings.getFontSize();
        settings.setFontSize((int)(oldSize * 0.9));
        appendHead();
        settings.setFontSize(oldSize);

        appendLine(buildRefPopupBody(range, context));

        appendLine("</html>");
        return output.toString();
    }

    public void setIllustrationFiles(List illustrationFiles)
    {
        this.illustrationFiles = illustrationFiles;
    }

    public void setProject(Project project)
    {
        this.project = project;
        this.settings = project.getStore();
    }

    public String renderCrossRefPage(String crossRef, RenderContext context)
    {
        output.setLength(0);
        appendLine("<html>");
        appendHead();
        appendLine("<body class='crossref'>");
        appendLine("<div>");
        appendLine(linkScriptureRefs(formatText(linkGlossary(formatCrossRefs(crossRef))), context));
        appendLine("</div>");
        appendLine("</body>");
        appendLine("</html>");
        return output.toString();
    }

    public String renderNoteText(String noteText, RenderContext context)
    {
        // Escaping comes first, so afterwards the only "<" are the tags added below. wrapPhrases
        // relies on this to tell tags from text.
        String html = noteText.replaceAll("<", "&lt;");

        // If this text might contain footnotes...
        if (html.contains("\\f"))
            html = replaceFootnotes(html, context);

        if (html.contains("\\x"))
            html = replaceCrossRefs(html, context);

        // \w word | glossary-entry \w*
        if (html.contains("\\w"))
            html = linkGlossary(html);

        html = formatText(html);
        return html;
    }


    public String renderAboutPage(String legalSource)
    {
        // Splits on LF with any CRs before it, so CRLF and LF text give the same lines. Blank
        // lines become a half-height spacer; other lines a div with an empty class.
        String[] lines = legalSource.split("[\r]*\n");

        output.setLength(0);
        appendLine("<html>");
        appendHead();
        appendLine("<body class=\"about\">");
        for (String line : lines)
        {
            if (TextUtils.isBlank(line))
                line = "<div style='line-height:50%'>&nbsp;</div>";
            else
                line = wrapDiv("", line);
            appendLine(line);
        }
        appendLine("</body>");
        appendLine("</html>");
        return output.toString();
    }

    public String applyCharMarkers(String input)
    {
        Matcher matcher = charStyleMatcher;

        // Do this twice in case someone has used nested character markers
        for (int i = 0; i < 2; i++)
        {
            // The first pass matches an outer marker together with anything nested in it, as in
            // "\bd a \+it b\+it* c\bd*". The nested marker then sits inside the new span, and the
            // second pass converts it. Nesting deeper than that stays as written.
            matcher.reset(input);
            StringBuffer html = new StringBuffer(input.length());

            while (matcher.find())
            {
                String tag = matcher.group(2);
                String replacement;
                // \vp holds a published verse number, so it is shown like a verse number, in <sup>
                // with class v.
                if (tag.equals("vp"))
                    replacement = "<sup>" + wrapInSpan("v", matcher.group(3)) + "</sup>";
                else
                    replacement = wrapInSpan(tag, matcher.group(3));
                matcher.appendReplacement(html, Matcher.quoteReplacement(replacement));
            }
            matcher.appendTail(html);
            input = html.toString();
        }

        return input;
    }

    public String stripCharMarkers(String input)
    {
        // Reuse the cached character style matcher
        Matcher matcher = charStyleMatcher;
        String html = input;

        // Do this twice in case someone has used nested character markers
        for (int i = 0; i < 2; i++)
        {
            // Only the content of each marker is kept: "\nd Lord\nd*" becomes "Lord".
            matcher.reset(html);
            StringBuffer output = new StringBuffer(input.length());

            while (matcher.find())
                matcher.appendReplacement(output, Matcher.quoteReplacement(matcher.group(3)));
            matcher.appendTail(output);
            html = output.toString();
        }
        return html;
    }

    /**
     * Matches the file name without its extension, ignoring case: key "map1.jpg" finds "MAP1.png"
     * and gives "illustrations/MAP1.png". The first match wins. Returns null when no list was set
     * or nothing matches.
     */
    public String findIllustrationPath(String key)
    {
        String path = null;

        // If we have a list of illustration files to search...
        if (illustrationFiles != null)
        {
            // Scan for a matching name regardless of the file extension
            String baseKey = TextUtils.removeExtension(key);
            for (String test : (List<String>)illustrationFiles)
            {
                if (TextUtils.removeExtension(test).equalsIgnoreCase(baseKey))
                {
                    path = "illustrations/" + test;
                    break;
                }
            }
        }
        return path;
    }
}
