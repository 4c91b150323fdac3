/*
 * Each constant carries the lower-case text that fromName matches; this private name field differs
 * from the enum's own name(), which gives the constant's name, such as ASSETS.
 */
package org.renvaren.app.model;

/**
 * Where the audio files of a project come from, as the type of an audio-source element names it.
 */
public enum AudioSourceKind
{
    ASSETS("assets"),
    FOLDER("folder"),
    DOWNLOAD("download");

    private String name;

    private AudioSourceKind(String name)
    {
        this.name = name;
    }

    /**
     * Returns null for a name not listed above; the match is case-sensitive.
     */
    public static AudioSourceKind fromName(String name)
    {
        // A linear scan over values(); a null name matches nothing and gives null.
        for (AudioSourceKind kind : values())
        {
            if (kind.name.equals(name))
            {
                return kind;
            }
        }
        return null;
    }
}
