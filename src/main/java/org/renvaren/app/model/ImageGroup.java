/*
 * A list of ImageSpec tagged by a type fixed at construction; createImage appends a blank
 * ImageSpec and returns it so the caller fills it in place.
 */
package org.renvaren.app.model;

import java.util.ArrayList;

/**
 * The images of one type, such as the app icons.
 */
public class ImageGroup extends ArrayList<ImageSpec>
{
    private String type;

    public ImageGroup(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public ImageSpec createImage()
    {
        ImageSpec image = new ImageSpec();
        add(image);
        return image;
    }
}
