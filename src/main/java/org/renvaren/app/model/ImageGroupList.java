/*
 * Groups are found by exact type in list order, first match first; unlike
 * TranslationMappingList.getMapping, a miss adds nothing and gives null.
 */
package org.renvaren.app.model;

import java.util.ArrayList;

public class ImageGroupList extends ArrayList<ImageGroup>
{
    /**
     * The group of that type, or null.
     */
    public ImageGroup findGroup(String type)
    {
        for (ImageGroup group : this)
        {
            if (group.getType().equals(type))
            {
                return group;
            }
        }
        return null;
    }
}
