/*
 * A list of Translation under an id fixed at construction; addTranslation always appends, so
 * adding one language twice leaves two entries, the earlier first.
 */
package org.renvaren.app.model;

import java.util.ArrayList;

/**
 * The translations of one item, one per language.
 */
public class TranslationMapping extends ArrayList<Translation>
{
    private String id;

    public TranslationMapping(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public Translation addTranslation(String lang, String filename)
    {
        Translation translation = new Translation(lang, filename);
        add(translation);
        return translation;
    }
}
