/*
 * Holds named find-and-replace changes; findChange scans in order with case-sensitive equals, so
 * the first change with a given name wins.
 */
package org.renvaren.app.model;

import java.util.ArrayList;

public class ChangeList extends ArrayList<ProjectSettings>
{
    /**
     * The change with that name, or null.
     */
    public ProjectSettings findChange(String name)
    {
        for (ProjectSettings change : this)
        {
            if (change.getName().equals(name))
            {
                return change;
            }
        }
        return null;
    }
}
