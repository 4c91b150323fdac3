/*
 * Wraps an EnumSet of types; the static helpers take a possibly null info so that a catalog miss
 * reads as a marker with no types.
 */
package org.renvaren.app.lib.scripture.parse.markers;

import java.util.EnumSet;

/**
 * A paragraph-level marker and its types.
 */
public class MarkerInfo
{
    private EnumSet<MarkerType> types;

    public MarkerInfo(EnumSet<MarkerType> types)
    {
        this.types = types;
    }

    /**
     * The types of the marker; an empty set for null.
     */
    public static EnumSet<MarkerType> getTypes(MarkerInfo info)
    {
        // Hands out the stored set itself, so changing it changes the marker; a null info gets a
        // new empty set on each call.
        return (info != null) ? info.types : EnumSet.noneOf(MarkerType.class);
    }

    /**
     * True for paragraph, poetry and list markers, whose lines hold text.
     */
    public static boolean isTextMarker(MarkerInfo info)
    {
        EnumSet<MarkerType> types = getTypes(info);
        return types.contains(MarkerType.PARAGRAPH) || types.contains(MarkerType.POETRY) ||
            types.contains(MarkerType.LIST);
    }
}
