/*
 * Named color theme with an enabled flag that starts true and a default flag that starts false.
 * The settings handler finds themes by name and updates both flags from attributes.
 */
package org.renvaren.app.theme;

/**
 * Represents a color theme
 */
public class ColorTheme
{
    public static String DEFAULT_NAME = "Normal";

    private String name;
    private boolean enabled = true;
    private boolean defaultTheme = false;

    public ColorTheme(String name)
    {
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
    public void setEnabled(boolean value)
    {
        enabled = value;
    }
    public boolean isEnabled()
    {
        return enabled;
    }
    public void setDefault(boolean value)
    {
        defaultTheme = value;
    }
}
