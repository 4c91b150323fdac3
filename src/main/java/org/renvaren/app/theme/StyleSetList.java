package org.renvaren.app.theme;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a list of style sets (whether colors, etc.).
 */
public class StyleSetList extends ArrayList
{
    private String name;

    public StyleSetList(String name)
    {
        this.name = name;
    }

    /**
     * Returns "" when no style set has that name; otherwise the set's value for key, with
     * getFirstNonEmptyValue's fallback.
     */
    public String getValue(String style, String key)
    {
        StyleSet set = findStyleSet(style);
        String value = "";

        if (set != null)
        {
            value = set.getFirstNonEmptyValue(key);
        }
        return value;
    }

    public StyleSet addStyleSet(String name)
    {
        StyleSet set = new StyleSet(name);
        this.add(set);
        return set;
    }

    /**
     * The name match ignores case and name must not be null. The first match wins, so a later set
     * added under the same name is never returned here.
     */
    public StyleSet findStyleSet(String name)
    {
        Iterator iter = this.iterator();
        while (iter.hasNext())
        {
            StyleSet set = (StyleSet)iter.next();
            if (name.equalsIgnoreCase(set.getName()))
            {
                return set;
            }
        }
        return null;
    }

    /**
     * Determines whether the list contains the named style set.
     * @param name style set name
     * @return true if found; false otherwise
     */
    public boolean containsStyleSet(String name)
    {
        StyleSet set = findStyleSet(name);
        return (set != null);
    }
}
