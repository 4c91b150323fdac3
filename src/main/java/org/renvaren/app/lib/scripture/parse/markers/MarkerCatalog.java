/*
 * Maps marker names to their types in a map that stays empty until load fills it, so get returns
 * null for every marker before that. Lookups try the exact name first and then the name without
 * its trailing digits. getTypes and isOfType turn a missing marker into an empty set and false, so
 * callers need no null checks. UsfmReader treats any marker that get finds as the start of a line.
 */
package org.renvaren.app.lib.scripture.parse.markers;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.renvaren.app.style.RuleList;

import static org.renvaren.app.lib.scripture.parse.markers.MarkerType.*;

/**
 * The USFM paragraph-level markers with their types. It is also the app's stylesheet, so the
 * default styles and the app definition add their rules to it.
 */
public class MarkerCatalog extends RuleList
{
    private Map<String, MarkerInfo> markers = new HashMap<String, MarkerInfo>();

    public void load()
    {
        addMarker("id", COMMENT);
        addMarker("ide", COMMENT);
        addMarker("rem", COMMENT);
        addMarker("sts", COMMENT);
        addMarker("h", BOOK_HEADER);
        addMarker("toc", BOOK_HEADER);
        addMarker("mt", BOOK_TITLE);
        addMarker("imt", INTRODUCTION, SECTION_HEADING);
        addMarker("is", INTRODUCTION, SECTION_HEADING);
        addMarker("iot", INTRODUCTION, SECTION_HEADING);
        addMarker("ip", INTRODUCTION, PARAGRAPH);
        addMarker("im", INTRODUCTION, PARAGRAPH);
        addMarker("ipr", INTRODUCTION, PARAGRAPH);
        addMarker("iq", INTRODUCTION, POETRY);
        addMarker("io", INTRODUCTION, LIST);
        addMarker("ili", INTRODUCTION, LIST);
        addMarker("ib", INTRODUCTION, BLANK_LINE);
        // c and cl get an empty type set: get still finds them, so they start lines, yet isOfType
        // is false for every type.
        addMarker("c");
        addMarker("cl");
        addMarker("s", SECTION_HEADING);
        addMarker("ms", SECTION_HEADING);
        addMarker("d", SECTION_HEADING);
        addMarker("sp", SECTION_HEADING);
        addMarker("qa", SECTION_HEADING);
        // A marker may carry two types, such as a heading that is also a reference.
        addMarker("r", SECTION_HEADING, REFERENCE);
        addMarker("sr", SECTION_HEADING, REFERENCE);
        addMarker("mr", SECTION_HEADING, REFERENCE);
        addMarker("p", PARAGRAPH);
        addMarker("m", PARAGRAPH);
        addMarker("pi", PARAGRAPH);
        addMarker("mi", PARAGRAPH);
        addMarker("nb", PARAGRAPH);
        addMarker("pc", PARAGRAPH);
        addMarker("pr", PARAGRAPH);
        addMarker("pm", PARAGRAPH);
        addMarker("cls", PARAGRAPH);
        addMarker("q", POETRY);
        addMarker("qc", POETRY);
        addMarker("qr", POETRY);
        addMarker("qm", POETRY);
        addMarker("li", LIST);
        addMarker("b", BLANK_LINE);
        addMarker("tr", TABLE);
        addMarker("v", VERSE_NUMBER);
    }

    /**
     * The marker's info, or null for a marker that is not paragraph-level. A numbered marker
     * such as "q2" or "toc1" takes the info of its base marker.
     */
    public MarkerInfo get(String marker)
    {
        MarkerInfo info = markers.get(marker);
        if (info == null)
            info = markers.get(marker.replaceFirst("\\d+$", ""));
        return info;
    }

    public EnumSet<MarkerType> getTypes(String marker)
    {
        return MarkerInfo.getTypes(get(marker));
    }

    public boolean isOfType(String marker, MarkerType type)
    {
        return getTypes(marker).contains(type);
    }

    private void addMarker(String marker, MarkerType... types)
    {
        // Each call builds a new set, so a second addMarker for a name replaces its earlier info;
        // with no types the set is empty, not null.
        EnumSet<MarkerType> set = EnumSet.noneOf(MarkerType.class);
        for (MarkerType type : types)
            set.add(type);
        markers.put(marker, new MarkerInfo(set));
    }
}
