/*
 * Holds the project details as fields with empty or zero defaults, filled in one at a time by
 * plain setters that store whatever they get, null included. The About and SigningSettings objects
 * are created with the object and never replaced, so callers fill them in through getAbout and
 * getSigning rather than setting new ones.
 */
package org.renvaren.app.lib.common;

import org.renvaren.app.model.About;
import org.renvaren.app.model.SigningSettings;

/**
 * The project details that the app definition gives: names, package, version and signing.
 */
public abstract class ProjectData
{
    private String appName = "";
    private String apkFilename = "";
    private String packageName = "";
    private String projectName = "";
    private String projectDescription = "";
    private int versionCode = 0;
    private String versionName = "";
    private int minSdk = 0;
    private About about = new About();
    private SigningSettings signing = new SigningSettings();

    /**
     * Each subclass decides which App this gives; nothing in this class calls it.
     */
    public abstract App getApp();

    public About getAbout()
    {
        return about;
    }

    public SigningSettings getSigning()
    {
        return signing;
    }

    public void setAppName(String value)
    {
        appName = value;
    }

    public void setApkFilename(String value)
    {
        apkFilename = value;
    }

    public void setPackage(String value)
    {
        packageName = value;
    }

    public void setProjectName(String value)
    {
        projectName = value;
    }

    public void setProjectDescription(String value)
    {
        projectDescription = value;
    }

    public void setVersionCode(int value)
    {
        versionCode = value;
    }

    public void setVersionName(String value)
    {
        versionName = value;
    }

    public void setMinSdk(int value)
    {
        minSdk = value;
    }
}
