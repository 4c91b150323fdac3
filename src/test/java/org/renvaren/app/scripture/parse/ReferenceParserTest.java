/*
 * Checks how ReferenceParser turns tab-separated timing lines (start seconds, end seconds, label)
 * into Timing segments of a Section.
 */
package org.renvaren.app.scripture.parse;

import java.util.Arrays;

import org.junit.Test;
import org.renvaren.app.scripture.Section;
import org.renvaren.app.scripture.TextLevel;
import org.renvaren.app.scripture.Timing;

import static org.junit.Assert.assertEquals;

public class ReferenceParserTest {

    @Test
    public void readsVerseAndPhraseSegments() {
        Section section = new Section();
        // "2,25" is read with the comma as a decimal point, giving 2250 ms. The line without a tab
        // is skipped, "-" adds no segment, and a trailing "*" is split off as notes. That leaves
        // three segments: 1, 2a and 2b.
        new ReferenceParser().parseLines(Arrays.asList(
                "0.5\t2,25\t1",
                "2.25\t4.0\t2a*",
                "no tab here",
                "4.0\t5.0\t-",
                "5.0\t6.5\t2b"), section);

        assertEquals(3, section.getSegments().size());
        Timing verse = section.getFirstSegment();
        assertEquals(500, verse.getStartMs());
        assertEquals(2250, verse.getEndMs());
        assertEquals(TextLevel.VERSE_LEVEL, verse.getLevel());

        Timing phrase = (Timing) section.getSegments().get(1);
        assertEquals(TextLevel.PHRASE_LEVEL, phrase.getLevel());
        assertEquals("2a", phrase.getText());
        assertEquals("*", phrase.getNotes());
        // A search by code "2" finds the first phrase of verse 2, and 3000 ms falls inside 2a's
        // span from 2250 to 4000.
        assertEquals(phrase, section.findSegmentByCode("2"));
        assertEquals(phrase, section.findSegment(3000));
    }

    @Test
    public void labelsWithoutAnEndTakeTheNextStart() {
        Section section = new Section();
        // A line whose end equals its start takes the next line's start as its end: 1.0 ends at
        // 3.5. The "-" line adds no segment but gives label 2 its end of 5000.
        new ReferenceParser().parseLines(Arrays.asList("1.0\t1.0\t1", "3.5\t3.5\t2", "5.0\t5.0\t-"), section);

        assertEquals(2, section.getSegments().size());
        assertEquals(3500, section.getFirstSegment().getEndMs());
        assertEquals(5000, section.getLastSegment().getEndMs());
    }
}
