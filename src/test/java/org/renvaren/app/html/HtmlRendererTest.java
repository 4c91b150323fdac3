/*
 * Builds small projects in memory and checks the HTML that HtmlRenderer makes for chapter pages,
 * reference popups and glossary pages. The project helper imports an app definition wrapped in
 * <app>, reads one USFM string into each book in order, then builds indexes and applies the body
 * font size. Tests compare text from the <body tag onward, so the head is never checked. Features
 * set on the store after a project is built take effect in the renders that come after.
 */
package org.renvaren.app.html;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.BookCatalog;
import org.renvaren.app.scripture.BookCollection;
import org.renvaren.app.scripture.Chapter;
import org.renvaren.app.scripture.Project;
import org.renvaren.app.scripture.RenderContext;
import org.renvaren.app.scripture.VerseRange;
import org.renvaren.app.scripture.parse.ReferenceParser;
import org.renvaren.app.scripture.parse.UsfmReader;
import org.renvaren.app.scripture.parse.xml.ImportTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Chapters rendered as the start joins the renderer: the app definition, the USFM of each book,
 * then the indexes.
 */
public class HtmlRendererTest {

    private static final String GENESIS = "<book id=\"GEN\"><name>Genesis</name><abbrev>Gen</abbrev></book>";

    /**
     * Give exactly one USFM string per book, counted across all collections in document order; too
     * few throws ArrayIndexOutOfBoundsException and extra strings are ignored.
     */
    private static Project project(String books, String... usfm) {
        Project project = new Project();
        ImportTask task = new ImportTask();
        task.setProject(project);
        task.setInput(new ByteArrayInputStream(("<app>" + books + "</app>").getBytes(StandardCharsets.UTF_8)));
        // The import must come first: it creates the books that get the USFM and fills the store
        // whose styles UsfmReader uses.
        task.parse();
        int i = 0;
        for (Object entry : project.getEntries())
            for (Object book : ((BookCollection) entry).getBooks())
                new UsfmReader().read((Book) book, usfm[i++], project.getStore().getStyles());
        // Indexes are built only after every book has its text; the glossary test expects the word
        // index to hold the \k entry from the GLO book.
        project.populateIndexes();
        project.getStore().applyBodyFontSize();
        return project;
    }

    private static String body(String html) {
        // Drops everything before the first "<body"; if there is none, indexOf gives -1 and
        // substring throws.
        return html.substring(html.indexOf("<body"));
    }

    private static String chapter(Project project, int number) {
        Book book = project.getFirstEntry().getFirstBook();
        // Uses a new renderer each time and renders the chapter of the given number from the first
        // book of the first collection.
        return body(new HtmlRenderer(project).renderChapterPage(book, book.findChapter(number)));
    }

    @Test
    public void rendersVersesHeadingsParagraphsAndPoetry() {
        String html = chapter(project("<books>" + GENESIS + "</books>",
                "\\id GEN\n\\mt1 Genesis\n\\c 1\n\\s1 Beginnings\n\\p\n\\v 1 In the beginning.\n\\v 2 The earth was empty.\n"
                + "\\q1\n\\v 3 Sing to the Lord,\n\\q2 all the earth.\n"), 1);
        // With one collection the body class is "single"; \mt1 comes out as class "mt", without
        // the level number.
        assertTrue(html.startsWith("<body class=\"single\"><div class=\"mt\"><span class=\"mt\">Genesis</span></div>"));
        assertTrue(html.contains("<span class=\"c\">1</span><div class=\"s\"><div id=\"s1\" style=\"display:inline\">"
                + "<span class=\"s\">Beginnings</span></div></div>"));
        // Each verse gets an anchor "v" plus its number and an inline div whose id is that number;
        // the number is set as a superscript followed by a half-size non-breaking space.
        assertTrue(html.contains("<a id=\"v1\"></a><div class=\"p\"><div id=\"1\" style=\"display:inline\">"
                + "<sup><span class=\"v\">1</span></sup><span style=\"font-size:50%\">&nbsp;</span>In the beginning.</div> "
                + "<a id=\"v2\"></a><div id=\"2\""));
        // the empty poetry line takes the verse with a hanging indent as deep as its padding
        assertTrue(html.contains("<div class=\"q\" style=\"padding-left: 20%; padding-top: 12px; padding-right: 2%; "
                + "text-indent: -20%; \"><div id=\"3\" style=\"display:inline\"><sup><span class=\"v\">3</span></sup>"));
        // The \q2 line that carries on verse 3 gets the id "3+1": the verse number plus a count of
        // the parts that follow.
        assertTrue(html.contains("<div class=\"q2\"><div id=\"3+1\" style=\"display:inline\">all the earth.</div></div>"));
    }

    @Test
    public void linksNotesReferencesAndGlossaryWords() {
        Project project = project("<books>" + GENESIS + "<book id=\"JUD\"><name>Jude</name></book>"
                + "<book id=\"GLO\"><name>Words</name></book></books>",
                "\\id GEN\n\\c 1\n\\r (Gen 1:2; Xyz 3:4; Jude 3)\n\\p\n"
                + "\\v 1 A \\w word|Key\\w* here.\\f + \\ft Note one.\\f*\\x + \\xo 1:1 \\xt Gen 1:2\\x*\n"
                + "\\v 2 An \\w unknown\\w* word.\n",
                "\\id JUD\n\\c 1\n\\p\n\\v 3 Text.\n",
                "\\id GLO\n\\p \\k Key\\k* The meaning.\n\\q1\n\\q2 A line of verse.\n");
        HtmlRenderer renderer = new HtmlRenderer(project);
        Book glossary = project.getFirstEntry().getGlossary();
        renderer.renderChapterPage(glossary, glossary.getFirstChapter());
        Book genesis = project.getFirstEntry().getFirstBook();
        Chapter chapter = genesis.findChapter(1);
        String html = body(renderer.renderChapterPage(genesis, chapter));

        // References in the \r line get links numbered R-0, R-1 in order. "Xyz 3:4" names no book
        // of the project, so it stays plain text and takes no number.
        assertTrue(html.contains("(<span class=\"reflink\"><a href=\"R-0\">Gen 1:2</a></span>; Xyz 3:4; "
                + "<span class=\"reflink\"><a href=\"R-1\">Jude 3</a></span>)"));
        // \w word|Key links to glossary entry G-0 through its attribute. The footnote and the
        // cross reference count separately, so each is shown as "a".
        assertTrue(html.contains("A <span class=\"glossary\"><a href=\"G-0\">word</a></span> here."
                + "<span class=\"footnote\"><a href=\"F-0\"><sup>a</sup></a></span>"
                + "<span class=\"footnote\"><a href=\"X-0\"><sup>a</sup></a></span>"));
        // A \w word with no glossary entry is written as plain text without a link.
        assertTrue(html.contains("An unknown word."));

        RenderContext lookup = chapter.getLookup();
        // The chapter lookup keeps each note's raw USFM without its caller and closing marker,
        // under the same number as its F- or X- link.
        assertEquals("\\ft Note one.", lookup.getFootnote(0));
        assertEquals("\\xo 1:1 \\xt Gen 1:2", lookup.getCrossRef(0));
        VerseRange range = lookup.getReferences().get(0);
        assertEquals("GEN 1:2", range.getBookId() + " " + range.getChapter() + ":" + range.format());
        range = lookup.getReferences().get(1);
        // "Jude 3" gives only one number, and the lookup reads it as chapter 1, verse 3.
        assertEquals("JUD 1:3", range.getBookId() + " " + range.getChapter() + ":" + range.format());
        assertEquals("Key", project.getWordIndex().getItem(0).getName());
        // The glossary page for "Key" also holds the \q2 line that comes after its paragraph.
        assertTrue(renderer.renderGlossaryPage(project.getWordIndex().getItem(0), new RenderContext())
                .contains("A line of verse."));
    }

    @Test
    public void catalogCountsTheChaptersOfEachBook() {
        // BookCatalog gives a fixed chapter count for each book id, with no project loaded.
        assertEquals(24, BookCatalog.getChapterCount("2SA"));
        assertEquals(12, BookCatalog.getChapterCount("ECC"));
        assertEquals(66, BookCatalog.getChapterCount("ISA"));
    }

    @Test
    public void footnoteCallersFollowTheSettings() {
        // The three footnotes use the callers "*", "-" and "+", which the default settings treat
        // differently.
        String usfm = "\\id GEN\n\\c 1\n\\p\n\\v 1 One\\f * \\ft a.\\f* two\\f - \\ft b.\\f* three\\f + \\ft c.\\f*\n";
        String html = chapter(project("<books>" + GENESIS + "</books>", usfm), 1);
        // By default "*" is shown as it is, "-" gets no link and no number, and "+" gets a letter
        // from its link number, so F-1 shows "b".
        assertTrue(html.contains("One<span class=\"footnote\"><a href=\"F-0\"><sup>*</sup></a></span> two three"
                + "<span class=\"footnote\"><a href=\"F-1\"><sup>b</sup></a></span>"));

        Project abc = project("<books>" + GENESIS + "</books>", usfm);
        abc.getStore().setFeature("footnote-caller-type", "abc");
        html = chapter(abc, 1);
        // With "abc", each note's own caller is ignored: all three get links F-0 to F-2 with
        // letters a to c.
        assertTrue(html.contains("<a href=\"F-1\"><sup>b</sup></a></span> three<span class=\"footnote\"><a href=\"F-2\"><sup>c</sup>"));

        Project symbols = project("<books>" + GENESIS + "</books>", usfm + "\\v 2 Four\\x + \\xt Gen 1:1\\x*\n");
        symbols.getStore().setFeature("footnote-caller-type", "custom-symbol");
        symbols.getStore().setFeature("footnote-caller-symbol", "\u2020");
        html = chapter(symbols, 1);
        // The custom symbol replaces the footnote callers only; the cross reference in verse 2
        // still shows the letter "a".
        assertTrue(html.contains("One<span class=\"footnote\"><a href=\"F-0\"><sup>\u2020</sup></a></span>"));
        assertTrue(html.contains("Four<span class=\"footnote\"><a href=\"X-0\"><sup>a</sup></a></span>"));

        Project hidden = project("<books>" + GENESIS + "</books>", usfm);
        hidden.getStore().setFeature("show-footnotes", "false");
        // With show-footnotes off there are no callers or links, only the words with single
        // spaces.
        assertTrue(chapter(hidden, 1).contains("One two three</div>"));
    }

    @Test
    public void referencePopupShowsTheVersesOfTheRange() {
        Project project = project("<books>" + GENESIS + "</books>",
                "\\id GEN\n\\c 1\n\\p\n\\v 1 One.\n\\v 2 Two.\n\\q1\n\\v 3 Three.\n\\s1 Next\n\\p\n\\v 4 Four.\n");
        // The popup title is the book name plus chapter and range. It holds verse 3 with its
        // poetry layout, the heading before verse 4 and verse 4 itself, but not verse 2.
        String html = body(new HtmlRenderer(project).renderRefPopup(new VerseRange("GEN", 1, "3-4"), new RenderContext()));
        assertTrue(html.startsWith("<body class=\"scrpopup\"><div class=\"ref\"><span class=\"ref\">Genesis 1:3-4</span></div>"));
        // the empty poetry line before verse 3 takes the verse with its hanging indent
        assertTrue(html.contains("text-indent: -20%; \"><div id=\"3\""));
        assertTrue(html.contains("Three.") && html.contains("Next") && html.contains("Four."));
        assertFalse(html.contains("Two."));

        html = body(new HtmlRenderer(project).renderRefPopup(new VerseRange("EXO", 1, "1"), new RenderContext()));
        // For a book id that is not in the project, the title shows the id where the name would
        // be.
        assertTrue(html.startsWith("<body class=\"scrpopup\"><div class=\"ref\"><span class=\"ref\">EXO 1:1</span></div>"));

        html = body(new HtmlRenderer(project).renderRefPopup(new VerseRange("GEN", 1, "2-3"), new RenderContext()));
        assertTrue(html.contains("Two.") && html.contains("Three."));
        // When the range ends at verse 3, the heading that follows verse 3 is left out.
        assertFalse(html.contains("Next"));
    }

    @Test
    public void phrasesOfTimedVersesGetTheirIds() {
        Project project = project("<books><book id=\"GEN\"><name>Genesis</name>"
                + "<audio chapter=\"1\"><timing-filename>GEN_001.txt</timing-filename></audio></book></books>",
                "\\id GEN\n\\c 1\n\\s1 Heading\n\\p\n\\v 1 First phrase. Second phrase; third phrase.\n\\v 2 A verse.\n");
        Book genesis = project.getFirstEntry().getFirstBook();
        // Each timing line is start, end and label, separated by tabs. Labels 1a to 1c split verse
        // 1 into phrases, and they are attached to the audio section of chapter 1 declared in the
        // definition.
        new ReferenceParser().parseLines(Arrays.asList("0\t0\ts1", "1\t1\t1a", "2\t2\t1b", "3\t3\t1c", "4\t4\t2"),
                genesis.findSection(1));
        String html = chapter(project, 1);
        // The verse text is split after "." and ";". Every phrase after the first gets its own
        // inline div with its label as id, joined by a space.
        assertTrue(html.contains("<span style=\"font-size:50%\">&nbsp;</span>First phrase.</div> "
                + "<div id=\"1b\" style=\"display:inline\">Second phrase;</div> "
                + "<div id=\"1c\" style=\"display:inline\">third phrase.</div>"));
        assertTrue(html.contains("<div id=\"1a\" style=\"display:inline\">"));
        // Verse 2 has no phrase labels, so it keeps its plain verse id.
        assertTrue(html.contains("<div id=\"2\" style=\"display:inline\">"));
    }

    @Test
    public void twoCollectionsAreShownSideBySide() {
        Project project = project("<books lang=\"en\">" + GENESIS + "</books><books lang=\"fr\">" + GENESIS + "</books>",
                "\\id GEN\n\\c 1\n\\p\n\\v 1 In the beginning.\n\\v 2 The earth.\n",
                "\\id GEN\n\\c 1\n\\p\n\\v 1 Au commencement.\n\\v 2 La terre.\n");
        String html = chapter(project, 1);
        // With two collections the body class is "multiple". Each verse becomes a block with its
        // number as id, holding the first language's div and then a lang2 div with the matching
        // verse of the second collection.
        assertTrue(html.startsWith("<body class=\"multiple\">"));
        assertTrue(html.contains("<div class=\"block1\" id=\"1\" ><div class=\"lang1\">"));
        assertTrue(html.contains("In the beginning.</div></div><div class=\"lang2\"><span class=\"lang2\">Au commencement.</span></div></div>"));
        assertTrue(html.contains("<div class=\"block2\" id=\"2\" >"));
        assertTrue(html.contains("The earth.</div><div class=\"lang2\"><span class=\"lang2\">La terre.</span></div></div>"));

        // a book that the second collection lacks is shown in the first language alone
        project = project("<books lang=\"en\">" + GENESIS + "</books><books lang=\"fr\"><book id=\"EXO\"><name>Exode</name></book></books>",
                "\\id GEN\n\\c 1\n\\p\n\\v 1 In the beginning.\n", "\\id EXO\n\\c 1\n\\p\n\\v 1 Voici.\n");
        html = chapter(project, 1);
        // When the second collection has no such book, each block closes after the first language,
        // with no lang2 part.
        assertTrue(html.contains("In the beginning.</div></div></div>"));
    }

    @Test
    public void figuresAreShownOnlyWhenIllustrationsAreOn() {
        String usfm = "\\id GEN\n\\c 1\n\\p\n\\v 1 Text.\\fig A map|map.jpg|col|||The land|1:1\\fig* More.\n";
        Project project = project("<books>" + GENESIS + "</books>", usfm);
        project.getStore().setFeature("show-illustrations", "true");
        HtmlRenderer renderer = new HtmlRenderer(project);
        // The figure names map.jpg, and the match ignores case and extension, so MAP.png is picked
        // from the list. The caption is the sixth field followed by the reference in brackets.
        renderer.setIllustrationFiles(Arrays.asList("other.png", "MAP.png"));
        Book genesis = project.getFirstEntry().getFirstBook();
        String html = body(renderer.renderChapterPage(genesis, genesis.findChapter(1)));
        assertTrue(html.contains("Text.</div><div class=\"image\"><img src=\"illustrations/MAP.png\" /></div>"
                + "<div class=\"caption\"><span class=\"caption\">The land (1:1)</span></div> More."));

        // A new project without show-illustrations drops the figure entirely and keeps the text on
        // either side.
        html = chapter(project("<books>" + GENESIS + "</books>", usfm), 1);
        assertTrue(html.contains("Text. More."));
        assertFalse(html.contains("img"));
    }

    @Test
    public void numbersAreWrittenInTheNumeralsTypeScript() {
        Project project = project("<books>" + GENESIS + "</books>", "\\id GEN\n\\c 12\n\\p\n\\v 10 Text.\n");
        project.getStore().setFeature("numerals-type", "Arabic");
        // With numerals-type Arabic, chapter 12 and verse 10 are written digit by digit in that
        // script's digits.
        String html = chapter(project, 12);
        assertTrue(html.contains("<span class=\"c\">\u0661\u0662</span>"));
        assertTrue(html.contains("<sup><span class=\"v\">\u0661\u0660</span></sup>"));
    }
}
