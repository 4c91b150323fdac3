/*
 * Finds settings by a linear scan with case-sensitive equals, so the first setting with a name
 * wins and later duplicates are never seen. setSetting and getStringValue both go through
 * getSetting.
 */
package org.renvaren.app.lib.common.config;

import java.util.ArrayList;

/**
 * Settings looked up by exact name.
 */
public class SettingList extends ArrayList<Setting>
{
    public Setting getSetting(String name)
    {
        for (Setting setting : this)
        {
            if (setting.getName().equals(name))
            {
                return setting;
            }
        }
        return null;
    }

    /**
     * Replaces the value of the setting with that name, or adds it.
     */
    public Setting setSetting(String name, String value)
    {
        // Reusing the found object keeps any reference held elsewhere in step with the new value;
        // only a missing name grows the list.
        Setting setting = getSetting(name);
        if (setting == null)
        {
            setting = new Setting(name, value);
            add(setting);
        }
        else
        {
            setting.setValue(value);
        }
        return setting;
    }

    /**
     * The value of the setting, or null when there is none.
     */
    public String getStringValue(String name)
    {
        Setting setting = getSetting(name);
        return (setting != null) ? setting.getValue() : null;
    }
}
