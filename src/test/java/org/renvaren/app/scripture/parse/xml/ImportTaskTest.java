/*
 * Before each test, parses one app definition from memory into a Project and then checks what
 * reaches its AppSettings store and book collections. That covers features, styles filtered by
 * version, colour tables and themes, fonts, books with their audio sections, and the about box. A
 * cut-off document makes parse throw IllegalStateException.
 */
package org.renvaren.app.scripture.parse.xml;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.renvaren.app.fontface.FontFace;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.BookCollection;
import org.renvaren.app.scripture.Project;
import org.renvaren.app.scripture.Section;
import org.renvaren.app.settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app definition read through ImportTask, as the start reads appdef.xml.
 */
public class ImportTaskTest {

    private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<app-definition>"
            + "<feature name=\"show-footnotes\" value=\"false\"/>"
            + "<font family=\"Body Font\"><filename format=\"truetype\">body.ttf</filename>"
            + "<style-decl property=\"direction\" value=\"rtl\"/></font>"
            + "<style name=\"span.v\">"
            + "<style-decl property=\"font-size\" value=\"70%\"/>"
            + "<style-decl property=\"color\" value=\"red\" toVersion=\"1.0\"/>"
            + "<style-decl property=\"font-weight\" value=\"bold\" fromVersion=\"1.0\"/>"
            + "</style>"
            + "<style name=\"div.extra\"><style-decl property=\"color\" value=\"blue\"/></style>"
            + "<colors type=\"main\"><color name=\"TextColor\">"
            + "<color-mapping theme=\"Dark\" value=\"#ffffff\"/></color>"
            + "<color name=\"NewColor\"><color-mapping theme=\"Normal\" value=\"#123456\"/></color></colors>"
            + "<colors type=\"books\"><color name=\"Gospel\"><color-mapping theme=\"Normal\" value=\"#abcdef\"/></color></colors>"
            + "<colors type=\"other\"><color name=\"Ignored\"><color-mapping theme=\"Normal\" value=\"#000001\"/></color></colors>"
            + "<color-theme name=\"Sepia\" enabled=\"false\"/>"
            + "<color-theme name=\"Unknown\" enabled=\"false\"/>"
            + "<about enabled=\"true\"><filename>about.txt</filename></about>"
            + "<books lang=\"en\" version=\"web\">"
            + "<book id=\"MAT\" group=\"X\"><name>Matthew</name><abbrev>Mt</abbrev><group>NT</group>"
            + "<filename>MAT.usfm</filename>"
            + "<audio chapter=\"2\"><filename>MAT_002.mp3</filename><timing-filename>MAT_002.txt</timing-filename></audio>"
            + "<audio chapter=\"1\"><filename>MAT_001.mp3</filename></audio>"
            + "</book>"
            + "<book id=\"GLO\" type=\"glossary\"><name>Words &amp; Terms</name></book>"
            + "</books>"
            + "</app-definition>";

    private Project project;
    private AppSettings store;

    @Before
    public void read() {
        project = new Project();
        ImportTask task = new ImportTask();
        task.setProject(project);
        task.setInput(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
        task.parse();
        store = project.getStore();
    }

    @Test
    public void readsFeaturesAndStylesWithinTheirVersions() {
        assertFalse(store.isEnabled("show-footnotes"));
        // A feature the XML never names keeps its default, so cross references stay on.
        assertTrue(store.isEnabled("show-cross-refs"));
        assertEquals("70%", store.getPropertyValue("span.v", "font-size"));
        assertEquals("red", store.getPropertyValue("span.v", "color"));
        // The declaration marked fromVersion 1.0 is not applied, so the lookup gives an empty
        // string, while the one marked toVersion 1.0 is kept.
        assertEquals("", store.getPropertyValue("span.v", "font-weight"));
        // a style of the app definition has no value, and still equals itself
        assertTrue(store.getStyles().contains(store.getStyles().findRule("div.extra")));
    }

    @Test
    public void readsColoursColourMappingsAndThemes() {
        assertEquals("#ffffff", store.getMainColors().getValue("TextColor", "Dark"));
        // Mapping only Dark for TextColor leaves its Normal value as it was, "#000000".
        assertEquals("#000000", store.getMainColors().getValue("TextColor", "Normal"));
        // NewColor is new to the table and maps only Normal, and the Dark lookup returns that same
        // value.
        assertEquals("#123456", store.getMainColors().getValue("NewColor", "Dark"));
        assertEquals("#abcdef", store.getBookColors().getValue("Gospel", "Normal"));
        // Only the "main" and "books" colour types are read; the "Ignored" colour of type "other"
        // never reaches the main table.
        assertFalse(store.getMainColors().containsStyleSet("Ignored"));
        assertFalse(store.getColorThemes().findByName("Sepia").isEnabled());
        assertTrue(store.getColorThemes().findByName("Dark").isEnabled());
        // Sepia is switched off and Dark stays on. The "Unknown" theme adds nothing, so the count
        // stays at 3.
        assertEquals(3, store.getColorThemes().size());
    }

    @Test
    public void readsFonts() {
        FontFace face = store.getFontFaces().getFirst();
        assertEquals("Body Font", face.getName());
        assertEquals("body.ttf", face.getFileName());
        // The direction declaration inside the font marks the face as right to left. Declaring any
        // font turns off system fonts.
        assertTrue(face.isRightToLeft());
        assertFalse(store.usesSystemFonts());
    }

    @Test
    public void readsBooksWithTheirAudioSections() {
        BookCollection books = project.getFirstEntry();
        assertEquals(2, books.getBooks().size());
        Book matthew = books.findBookById("MAT");
        assertEquals("Matthew", matthew.getName());
        assertEquals("Mt", matthew.getAbbreviation());
        assertEquals("NT", matthew.getGroup());
        // The group comes from the <group> element, not the group attribute. The colour name is
        // "Gospel" though the book element names no colour.
        assertEquals("Gospel", matthew.getColorName());
        assertEquals("MAT.usfm", matthew.getFilename());
        assertTrue(books.findBookById("GLO").isGlossary());
        // The &amp; entity is decoded in the book name.
        assertEquals("Words & Terms", books.findBookById("GLO").getName());

        Section first = (Section) matthew.getSections().get(0);
        // Sections are kept in chapter order: chapter 1 is listed second in the XML but comes
        // first, with index 1.
        assertEquals(1, first.getIndex());
        assertEquals("MAT_001.mp3", first.getFilename());
        assertFalse(first.hasTimingFilename());
        assertEquals("MAT_002.txt", matthew.findSection(2).getTimingFilename());
    }

    @Test(expected = IllegalStateException.class)
    public void aBrokenAppDefinitionFailsTheParse() {
        ImportTask task = new ImportTask();
        task.setProject(new Project());
        // The elements are never closed, so parse reports the XML failure as an
        // IllegalStateException.
        task.setInput(new ByteArrayInputStream("<app-definition><books>".getBytes(StandardCharsets.UTF_8)));
        task.parse();
    }

    @Test
    public void readsTheAboutBox() {
        assertTrue(project.getAbout().isEnabled());
        assertEquals("about.txt", project.getAbout().getFilename());
    }
}
