/*
 * One property/value pair of a style, with an integer reading of the value.
 */
package org.renvaren.app.style;

import org.renvaren.app.util.TextUtils;

public class Declaration
{
    private String property;
    private String value;

    public String getProperty()
    {
        return property;
    }
    public void setProperty(String value)
    {
        property = value;
    }
    public String getValue()
    {
        return value;
    }
    public void setValue(String value)
    {
        this.value = value;
    }

    public int getIntValue()
    {
        int result = 0;
        // Parses whatever TextUtils.digitsOnly keeps. If that text is not a valid int, such as an
        // empty string or a number beyond int range, the exception is swallowed and 0 is returned.
        String numericValue = TextUtils.digitsOnly(this.value);
        try
        {
            result = Integer.parseInt(numericValue);
        }
        catch (NumberFormatException ex)
        {
        }
        return result;
    }
}
