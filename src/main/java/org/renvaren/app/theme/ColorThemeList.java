/*
 * List of color themes that can be searched by name.
 */
package org.renvaren.app.theme;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a list of color themes
 */
public class ColorThemeList extends ArrayList<ColorTheme>
{
    public ColorTheme findByName(String name)
    {
        Iterator colorIter = this.iterator();
        while (colorIter.hasNext())
        {
            ColorTheme theme = (ColorTheme)colorIter.next();
            // The match ignores case and the first hit wins; returns null when no theme has the
            // name.
            if (name.equalsIgnoreCase(theme.getName()))
            {
                return theme;
            }
        }
        return null;
    }
}
