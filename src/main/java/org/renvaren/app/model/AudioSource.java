/*
 * Starts as ASSETS with an empty folder and address. Each setter stores what it gets: setKind
 * leaves the other two fields as they are, and it takes the null that AudioSourceKind.fromName
 * gives for an unknown name.
 */
package org.renvaren.app.model;

/**
 * The audio source of the app: its kind and, by kind, a folder or a download address.
 */
public class AudioSource
{
    private AudioSourceKind kind = AudioSourceKind.ASSETS;
    private String folder = "";
    private String address = "";

    public void setKind(AudioSourceKind kind)
    {
        this.kind = kind;
    }

    public void setFolder(String folder)
    {
        this.folder = folder;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }
}
