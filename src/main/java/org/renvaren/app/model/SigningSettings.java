/*
 * All four values start empty and are stored as given. ProjectData keeps one instance for its
 * life, so these setters fill in the project's signing details in place through getSigning.
 */
package org.renvaren.app.model;

/**
 * The keystore and alias that sign the app.
 */
public class SigningSettings
{
    private String keystore = "";
    private String keystorePassword = "";
    private String alias = "";
    private String aliasPassword = "";

    public void setKeystore(String keystore)
    {
        this.keystore = keystore;
    }

    public void setKeystorePassword(String keystorePassword)
    {
        this.keystorePassword = keystorePassword;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public void setAliasPassword(String aliasPassword)
    {
        this.aliasPassword = aliasPassword;
    }
}
