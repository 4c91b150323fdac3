/*
 * A named font face whose extra settings, such as direction, language and features, are
 * declarations inherited from Style and read back by property name. File name and format are plain
 * fields. The settings handler creates faces through FontFaceList and fills in these fields.
 */
package org.renvaren.app.fontface;

import org.renvaren.app.style.Style;
import org.renvaren.app.util.TextUtils;

/**
 * Represents a font face
 */
public class FontFace extends Style
{
    private String name;
    private String fileName;
    private String format;

    public FontFace(String name)
    {
        super();
        setName(name);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String value)
    {
        fileName = value;
    }

    public void setFormat(String value)
    {
        format = value;
    }

    public boolean isRightToLeft()
    {
        // Only the exact, case-sensitive value rtl counts; a blank value or any other text gives
        // false.
        String value = getPropertyValue("direction");
        if (TextUtils.isNotBlank(value))
        {
            return value.equals("rtl");
        }
        else
        {
            return false;
        }
    }

    public String getFontLanguage()
    {
        String value = getPropertyValue("font-language");
        // Blank values are replaced by an empty string, and the font-features getter below does
        // the same, so both read as empty rather than blank.
        if (!TextUtils.isNotBlank(value))
        {
            value = "";
        }
        return value;
    }

    public String getFontFeatures()
    {
        String value = getPropertyValue("font-features");
        if (!TextUtils.isNotBlank(value))
        {
            value = "";
        }
        return value;
    }
}
