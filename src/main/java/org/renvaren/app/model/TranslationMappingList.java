/*
 * Keeps one TranslationMapping per id as long as entries arrive through getMapping, which finds
 * one by exact id or appends a new one. Example: getMapping("a") twice gives the same object and
 * leaves one entry. The default language starts empty.
 */
package org.renvaren.app.model;

import java.util.ArrayList;

public class TranslationMappingList extends ArrayList<TranslationMapping>
{
    private String defaultLang = "";

    public void setDefaultLang(String defaultLang)
    {
        this.defaultLang = defaultLang;
    }

    /**
     * The mapping with that id, added when there is none.
     */
    public TranslationMapping getMapping(String id)
    {
        for (TranslationMapping mapping : this)
        {
            if (mapping.getId().equals(id))
            {
                return mapping;
            }
        }
        TranslationMapping mapping = new TranslationMapping(id);
        add(mapping);
        return mapping;
    }
}
