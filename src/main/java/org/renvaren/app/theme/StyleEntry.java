/*
 * Pairs a key fixed at construction with a value that setValue replaces in place, so every holder
 * of the entry sees the change.
 */
package org.renvaren.app.theme;

/**
 * One value of a style set, under a key such as a colour theme name or a language code.
 */
public class StyleEntry
{
    private String key;
    private String value;

    public StyleEntry(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
