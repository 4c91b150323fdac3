/*
 * Starts disabled with an empty filename; setters store values as given, and ProjectData keeps one
 * instance that callers fill in through getAbout.
 */
package org.renvaren.app.model;

/**
 * The about box: whether it is shown and the asset file that holds its text.
 */
public class About
{
    private boolean enabled = false;
    private String filename = "";

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getFilename()
    {
        return filename;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }
}
