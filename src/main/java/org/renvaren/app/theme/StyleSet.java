/*
 * Named set of key/value entries kept in insertion order, such as one color value per theme.
 * setEntry updates the entry whose key matches exactly, case included, or appends a new one.
 * getFirstNonEmptyValue reads a value back, falling back to earlier entries.
 */
package org.renvaren.app.theme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.renvaren.app.util.TextUtils;

public class StyleSet
{
    private List entries;
    private String name;
    private boolean readOnly = false;

    public StyleSet(String name)
    {
        this.name = name;
        entries = new ArrayList();
    }

    public String getName()
    {
        return name;
    }

    public StyleEntry findEntry(String name)
    {
        Iterator iter = entries.iterator();
        while (iter.hasNext())
        {
            StyleEntry entry = (StyleEntry)iter.next();
            if (entry.getKey().equals(name))
            {
                return entry;
            }
        }
        return null;
    }

    public void addEntry(String key, String value)
    {
        StyleEntry entry = new StyleEntry(key, value);
        entries.add(entry);
    }

    public void setReadOnly(boolean value)
    {
        readOnly = value;
    }

    /**
     * Walks the entries in order, keeps the last non-blank value seen, and stops after the entry
     * whose key matches. A blank value for the key therefore falls back to the nearest earlier
     * non-blank one, and a missing key yields the last non-blank value overall. Example: with
     * Normal=#000, Dark="" and Sepia=#444, Dark gives #000, Sepia gives #444 and Other gives #444.
     */
    public String getFirstNonEmptyValue(String key)
    {
        String value = "";
        Iterator iter = entries.iterator();
        while (iter.hasNext())
        {
            StyleEntry entry = (StyleEntry)iter.next();
            if (TextUtils.isNotBlank(entry.getValue()))
            {
                value = entry.getValue();
            }
            if (entry.getKey().equals(key))
            {
                break;
            }
        }
        return value;
    }

    public void setEntry(String key, String value)
    {
        StyleEntry entry = findEntry(key);
        if (entry != null)
        {
            entry.setValue(value);
        }
        else
        {
            addEntry(key, value);
        }
    }
}
