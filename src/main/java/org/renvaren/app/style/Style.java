/*
 * Base for rules and font faces: every accessor here reads or writes one Declarations list.
 * Property names are therefore looked up ignoring case, and setting an existing property replaces
 * its value instead of adding a second entry. getDeclarations hands out that same list, so changes
 * made through it show up here. The dirty flag is only stored.
 */
package org.renvaren.app.style;

import org.renvaren.app.theme.StyleSetList;

/**
 * Represents a style, which may have zero, one, or more declarations
 *
 */
public class Style
{
    private boolean dirty = false;
    private Declarations declarations = new Declarations();

    public String toCssWithColors(StyleSetList colors, String colorMapKey)
    {
        return getDeclarations().toCssWithColors(colors, colorMapKey);
    }

    public void setProperty(String property, String value)
    {
        declarations.setDeclaration(property, value);
    }

    public void setDirty(boolean value)
    {
        dirty = value;
    }

    public Declaration findDeclaration(String property)
    {
        return declarations.findDeclaration(property);
    }

    public String getPropertyValue(String property)
    {
        return declarations.getValue(property);
    }

    public String toCss()
    {
        return getDeclarations().toCss();
    }

    public boolean hasDeclaration(String property)
    {
        Declaration decl = findDeclaration(property);
        return (decl != null);
    }

    /**
     * Returns 0 when the property is absent; otherwise the declaration's digit-based parse, which
     * is also 0 when the value does not parse.
     */
    public int getIntValue(String property)
    {
        Declaration decl = findDeclaration(property);
        int value = 0;
        if (decl != null)
        {
            value = decl.getIntValue();
        }
        return value;
    }

    public Declarations getDeclarations()
    {
        return declarations;
    }
}
