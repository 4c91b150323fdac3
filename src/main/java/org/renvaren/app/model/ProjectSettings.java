/*
 * The name given at construction never changes and is the key that ChangeList.findChange matches;
 * find and replace start empty and are set one by one.
 */
package org.renvaren.app.model;

/**
 * A named change: text to find and what replaces it.
 */
public class ProjectSettings
{
    private String name;
    private String find = "";
    private String replace = "";

    public ProjectSettings(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setFind(String find)
    {
        this.find = find;
    }

    public void setReplace(String replace)
    {
        this.replace = replace;
    }
}
