/*
 * Pairs a fixed name with a replaceable text value; getIntValue parses that text afresh on each
 * call, so it follows setValue at once.
 */
package org.renvaren.app.lib.common.config;

import org.renvaren.app.util.IntParser;

/**
 * A named setting; its value is kept as text.
 */
public class Setting
{
    private String name;
    private String value;

    public Setting(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * The leading number of the value, 0 when it does not start with one.
     */
    public int getIntValue()
    {
        // Example: a value of "12px" gives 12, and "px" gives 0.
        return IntParser.parse(value);
    }
}
