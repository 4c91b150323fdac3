/*
 * Ordered collection of font faces plus a fallback flag that is only stored and returned here.
 * Faces are appended by addFace. findFace resolves a requested name, weight and style by loosening
 * the match over up to three passes and then falling back to the first face. countFaces and
 * hasDuplicates detect names used by more than one face.
 */
package org.renvaren.app.fontface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a list of font faces
 */
public class FontFaceList extends ArrayList<FontFace>
{
    private boolean fallback = false;

    public FontFace getFirst()
    {
        if (hasFaces())
        {
            return this.get(0);
        }
        else
        {
            return null;
        }
    }

    public FontFace addFace(String name)
    {
        FontFace face = new FontFace(name);
        add(face);
        return face;
    }

    /**
     * Nulls become empty strings so the comparisons below can run. The first pass needs name,
     * weight and style to match, ignoring case; an empty requested style also accepts a face whose
     * style is normal. A face with no font-weight never matches a weight, because
     * equalsIgnoreCase(null) is false. Example: with faces A bold italic and B normal normal,
     * findFace("B", "bold", null) fails the first pass on weight and returns B from the name-only
     * pass.
     */
    public FontFace findFace(String name, String weight, String style)
    {
        FontFace result = null;
        if (name == null) name = "";
        if (weight == null) weight = "";
        if (style == null) style = "";

        Iterator faceIter = this.iterator();
        while (faceIter.hasNext())
        {
            FontFace face = (FontFace)faceIter.next();
            String faceWeight = face.getPropertyValue("font-weight");
            String faceStyle = face.getPropertyValue("font-style");
            if (name.equalsIgnoreCase(face.getName()) &&
                weight.equalsIgnoreCase(faceWeight) &&
                (style.equalsIgnoreCase(faceStyle)
                 || (style.equals("") && "normal".equals(faceStyle))
                 ))
            {
                result = face;
                break;
            }
        }

        if (result == null)
        {
            /* Didn't find a face with specified name, weight, and style.
             * Find any face with the specified name. */
            Iterator iter = this.iterator();
            while (iter.hasNext())
            {
                FontFace face = (FontFace)iter.next();
                if (name.equalsIgnoreCase(face.getName()))
                {
                    result = face;
                    break;
                }
            }
        }

        if (result == null)
        {
            /* Didn't find a face with specified name; find any face with the specified weight. */
            Iterator iter = this.iterator();
            while (iter.hasNext())
            {
                FontFace face = (FontFace)iter.next();
                if (weight.equalsIgnoreCase(face.getPropertyValue("font-weight")))
                {
                    result = face;
                    break;
                }
            }
        }

        // Last resort: the first face, which is null only when the list is empty.
        if (result == null)
        {
            result = this.getFirst();
        }

        return result;
    }

    public void setFallback(boolean fallback)
    {
        this.fallback = fallback;
    }

    public boolean hasFaces()
    {
        return (size() > 0);
    }

    public int countFaces(String typefaceName)
    {
        int count = 0;
        Iterator iter = this.iterator();
        while (iter.hasNext())
        {
            FontFace face = (FontFace)iter.next();
            // Names are compared exactly, case included, unlike the case-insensitive matching in
            // findFace.
            if (face.getName().equals(typefaceName))
            {
                count++;
            }
        }
        return count;
    }

    public boolean hasDuplicates()
    {
        Iterator iter = this.iterator();
        while (iter.hasNext())
        {
            FontFace face = (FontFace)iter.next();
            // Counts each face's name across the whole list, so the cost grows with the square of
            // the size; returns true as soon as any name occurs twice.
            int count = countFaces(face.getName());
            if (count > 1) return true;
        }
        return false;
    }

    public boolean isFallback()
    {
        return fallback;
    }
}
