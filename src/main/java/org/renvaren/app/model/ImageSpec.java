/*
 * Width and height start at 0 and the filename empty; the setters store what they get, with no
 * check on size.
 */
package org.renvaren.app.model;

/**
 * An image file with its size in pixels.
 */
public class ImageSpec
{
    private int width;
    private int height;
    private String filename = "";

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }
}
