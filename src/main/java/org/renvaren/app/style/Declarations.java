package org.renvaren.app.style;

import java.util.ArrayList;
import java.util.Iterator;

import org.renvaren.app.theme.StyleSet;
import org.renvaren.app.theme.StyleSetList;

public class Declarations extends ArrayList
{
    public Declarations()
    {
        super();
    }

    /**
     * Creates a copy of the other Declarations list
     */
    public Declarations(Declarations otherDeclarations)
    {
        super();
        // Creates new Declaration objects, so editing the copy leaves the source untouched.
        // Properties differing only in case merge into one, and the last value wins.
        Iterator declIter = otherDeclarations.iterator();
        while (declIter.hasNext())
        {
            Declaration decl = (Declaration)declIter.next();
            setDeclaration(decl.getProperty(), decl.getValue());
        }
    }

    public String toCss()
    {
        return toCssWithColors(null, "");
    }

    /**
     * Converts the declarations to a CSS-style string representation.
     *
     * @param colors (may be null) color sets to resolve symbolic colors to actual CSS colors.
     * @param colorMapKey value to match in color mappings
     */
    public String toCssWithColors(StyleSetList colors, String colorMapKey)
    {
        StringBuilder builder = new StringBuilder();
        builder.setLength(0);
        Iterator iter = this.iterator();
        while (iter.hasNext())
        {
            Declaration decl = (Declaration)iter.next();
            String property = decl.getProperty();
            String value = decl.getValue();
            // Any property containing "color", such as "background-color", is resolved when its
            // value names a style set; unknown names pass through. E.g. "color: Primary", with
            // Primary's Normal entry "#fff" and key Normal, gives "color: #fff; ".
            if (property.contains("color") && colors != null)
            {
                StyleSet set = colors.findStyleSet(value);
                if (set != null)
                {
                    value = set.getFirstNonEmptyValue(colorMapKey);
                }
            }
            // Every declaration ends with "; ", so the output has a trailing space.
            builder.append(property).append(": ").append(value).append("; ");
        }
        return builder.toString();
    }

    /**
     * Case-insensitive; the first match wins.
     */
    public Declaration findDeclaration(String property)
    {
        Iterator propertyIter = this.iterator();
        while (propertyIter.hasNext())
        {
            Declaration declaration = (Declaration)propertyIter.next();
            if (declaration.getProperty().equalsIgnoreCase(property))
            {
                return declaration;
            }
        }
        return null;
    }

    /**
     * Sets the value of a given declaration.
     * If the declaration does not exist, it is created.
     */
    public void setDeclaration(String property, String value)
    {
        // Keeps one declaration per property, ignoring case. An update keeps the stored spelling
        // and position.
        Declaration declaration = findDeclaration(property);
        if (declaration == null)
        {
            declaration = new Declaration();
            declaration.setProperty(property);
            add(declaration);
        }
        declaration.setValue(value);
    }

    public String getValue(String property)
    {
        Declaration decl = findDeclaration(property);
        return (decl != null) ? decl.getValue() : null;
    }
}
