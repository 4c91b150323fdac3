/*
 * Language and filename come from the constructor; only the filename can be replaced afterwards,
 * while the language stays fixed.
 */
package org.renvaren.app.model;

/**
 * The file that holds a translation into one language.
 */
public class Translation
{
    private String lang;
    private String filename;

    public Translation(String lang, String filename)
    {
        this.lang = lang;
        this.filename = filename;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }
}
