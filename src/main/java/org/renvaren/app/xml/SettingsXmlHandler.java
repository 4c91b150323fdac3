/*
 * Applies a settings XML document to a ProjectData and its App as element callbacks arrive.
 * onElementStart reads attributes and opens a current object for container elements such as style,
 * font, colors, color, images, change and translation-mapping. Child elements write into whichever
 * current object is set and are dropped when it is null. onElementText stores text values and
 * clears each container's current object when that container reports. setProject must come before
 * parsing, and setVersion supplies the version that gates versioned style declarations.
 */
package org.renvaren.app.xml;

import java.util.regex.Pattern;

import org.renvaren.app.lib.common.App;
import org.renvaren.app.lib.common.ProjectData;
import org.renvaren.app.fontface.FontFace;
import org.renvaren.app.model.AudioSourceKind;
import org.renvaren.app.model.ImageGroup;
import org.renvaren.app.model.ImageSpec;
import org.renvaren.app.model.ProjectSettings;
import org.renvaren.app.model.SigningSettings;
import org.renvaren.app.model.Translation;
import org.renvaren.app.model.TranslationMapping;
import org.renvaren.app.style.Rule;
import org.renvaren.app.style.RuleList;
import org.renvaren.app.theme.ColorTheme;
import org.renvaren.app.theme.ColorThemeList;
import org.renvaren.app.theme.StyleSet;
import org.renvaren.app.theme.StyleSetList;
import org.renvaren.app.util.TextUtils;
import org.renvaren.app.xml2.ElementTrackingHandler;
import org.xml.sax.Attributes;

/**
 * Handles XML settings files.
 */
public abstract class SettingsXmlHandler extends ElementTrackingHandler
{
    /**
     * Target of the loaded values, and the route to the App through getApp; null until setProject
     * is called.
     */
    private ProjectData project;
    /**
     * Version compared against the fromVersion and toVersion attributes of style-decl; empty until
     * setVersion is called.
     */
    private String version = "";
    /**
     * The current fields below, except currentFormat, each hold the object opened by a container
     * element: they are set in onElementStart and reset to null in onElementText.
     */
    private Rule currentStyle = null;
    private FontFace currentFont = null;
    private ImageSpec currentImage = null;
    private ImageGroup currentImages = null;
    private ProjectSettings currentChange = null;
    /**
     * Overwritten at every filename start, and null when that element has no format attribute.
     */
    private String currentFormat = null;
    private TranslationMapping currentTranslationMapping = null;
    private Translation currentTranslation = null;
    private StyleSetList currentColors = null;
    private StyleSet currentColor = null;
    /**
     * Captures up to three dot-separated digit groups, any of which may be empty: 2.10.3 gives 2,
     * 10 and 3, while 5 gives 5, an empty group and an empty group.
     */
    private Pattern versionPattern = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);

    private App getApp()
    {
        return project.getApp();
    }

    /**
     * Only the type main maps to a color list; any other type gives null, so the children of that
     * colors element are skipped.
     */
    protected StyleSetList getColorsFor(String type)
    {
        StyleSetList list = null;
        if (type.equals("main"))
        {
            list = getApp().getMainColors();
        }
        return list;
    }

    @Override
    protected void onElementText(String elementName, String elementText)
    {
        // Element names are checked in order and only the first match acts. The signing branch is
        // reached last, for an element none of the earlier names matched whose parent is signing.
        if (elementName.equals("app-name"))
        {
            project.setAppName(elementText);
        }
        else if (elementName.equals("apk-filename"))
        {
            project.setApkFilename(elementText);
        }
        else if (elementName.equals("change"))
        {
            // Clearing a container's current object here means children that appear after the
            // container are ignored; the branches for color, colors, font and style below work the
            // same way.
            currentChange = null;
        }
        else if (elementName.equals("color"))
        {
            currentColor = null;
        }
        else if (elementName.equals("colors"))
        {
            currentColors = null;
        }
        else if (elementName.equals("font"))
        {
            currentFont = null;
        }
        else if (elementName.equals("image"))
        {
            // An image element's text is its file name; clearing currentImage afterwards gives
            // each image element exactly one file name.
            if (currentImage != null)
            {
                currentImage.setFilename(elementText);
                currentImage = null;
            }
        }
        else if (elementName.equals("images"))
        {
            // Clears both fields, so an image element outside an images group is dropped.
            currentImages = null;
            currentImage = null;
        }
        else if (elementName.equals("style"))
        {
            currentStyle = null;
        }
        else if (elementName.equals("filename"))
        {
            // filename appears under both font and about; parentElement tells them apart. The
            // format was captured when the filename element started.
            if (parentElement.equals("font"))
            {
                if (currentFont != null)
                {
                    currentFont.setFileName(elementText);
                    currentFont.setFormat(currentFormat);
                }
            }
            else if (parentElement.equals("about"))
            {
                project.getAbout().setFilename(elementText);
            }
        }
        else if (elementName.equals("find"))
        {
            if (parentElement.equals("change"))
            {
                if (currentChange != null)
                {
                    // Only &lt; and &gt; are turned back into < and >, and other entities are left
                    // as they are: a&lt;b&gt; becomes a<b>. The replace branch below does the
                    // same.
                    String value = elementText.replaceAll("&lt;", "<");
                    value = value.replaceAll("&gt;", ">");
                    currentChange.setFind(value);
                }
            }
        }
        else if (elementName.equals("replace"))
        {
            if (parentElement.equals("change"))
            {
                if (currentChange != null)
                {
                    String value = elementText.replaceAll("&lt;", "<");
                    value = value.replaceAll("&gt;", ">");
                    currentChange.setReplace(value);
                }
            }
        }
        else if (elementName.equals("folder"))
        {
            if (parentElement.equals("audio-source"))
            {
                getApp().getAudioSource().setFolder(elementText);
            }
        }
        else if (elementName.equals("address"))
        {
            if (parentElement.equals("audio-source"))
            {
                getApp().getAudioSource().setAddress(elementText);
            }
        }
        else if (elementName.equals("package"))
        {
            project.setPackage(elementText);
        }
        else if (elementName.equals("project-name"))
        {
            project.setProjectName(elementText);
        }
        else if (elementName.equals("project-description"))
        {
            project.setProjectDescription(elementText);
        }
        else if (elementName.equals("translation"))
        {
            // As with image, the text is the file name, replacing the empty name the translation
            // got when it was created in onElementStart.
            if (currentTranslation != null)
            {
                currentTranslation.setFilename(elementText);
                currentTranslation = null;
            }
        }
        else if (elementName.equals("translation-mapping"))
        {
            currentTranslationMapping = null;
        }
        else if (parentElement.equals("signing"))
        {
            // keystore, keystore-password, alias and alias-password map to the matching signing
            // settings; other children of signing are ignored.
            SigningSettings signing = project.getSigning();
            if (elementName.equals("keystore"))
            {
                signing.setKeystore(elementText);
            }
            else if (elementName.equals("keystore-password"))
            {
                signing.setKeystorePassword(elementText);
            }
            else if (elementName.equals("alias"))
            {
                signing.setAlias(elementText);
            }
            else if (elementName.equals("alias-password"))
            {
                signing.setAliasPassword(elementText);
            }
        }
    }

    @Override
    protected void onElementStart(String elementName, Attributes attributes)
    {
        // Looks up an existing change by its name attribute; if the lookup gives null, the find
        // and replace children are dropped.
        if (elementName.equals("change"))
        {
            String id = attributes.getValue("name");
            if (id != null)
            {
                currentChange = getApp().getChangeList().findChange(id);
            }
        }
        else if (elementName.equals("color"))
        {
            // Acts only inside a colors element that resolved to a list. Color sets are reused by
            // name when present and added otherwise, so repeated color elements update one set.
            if (currentColors != null)
                {
                String name = attributes.getValue("name");
                if (name != null)
                {
                    currentColor = currentColors.findStyleSet(name);
                    if (currentColor == null)
                    {
                        currentColor = currentColors.addStyleSet(name);
                    }
                }
            }
        }
        else if (elementName.equals("color-mapping"))
        {
            if (currentColor != null)
            {
                String theme = attributes.getValue("theme");
                String value = attributes.getValue("value");
                if (theme != null && value != null)
                {
                    // setEntry replaces the value for a theme key that already exists or appends a
                    // new one, keeping the first-seen order that getFirstNonEmptyValue uses for
                    // its fallback.
                    currentColor.setEntry(theme, value);
                }
            }
        }
        else if (elementName.equals("colors"))
        {
            String type = attributes.getValue("type");
            if (type != null)
            {
                // Replaces any previous list; an unknown type yields null, which turns off color
                // handling until the next colors element.
                currentColors = getColorsFor(type);
            }
        }
        else if (elementName.equals("color-theme"))
        {
            String name = attributes.getValue("name");
            if (name != null)
            {
                ColorThemeList colorThemes = getApp().getColorThemes();
                ColorTheme theme = colorThemes.findByName(name);
                // Themes not already in the app's list are ignored. enabled and default are each
                // applied only when present, and Boolean.parseBoolean reads any text other than
                // true, ignoring case, as false.
                if (theme != null)
                {
                    String enabled = attributes.getValue("enabled");
                    if (enabled != null)
                    {
                        theme.setEnabled(Boolean.parseBoolean(enabled));
                    }
                    String defaultTheme = attributes.getValue("default");
                    if (defaultTheme != null)
                    {
                        theme.setDefault(Boolean.parseBoolean(defaultTheme));
                    }
                }
            }
        }
        else if (elementName.equals("feature"))
        {
            String name = attributes.getValue("name");
            String value = attributes.getValue("value");
            if (name != null && value != null)
            {
                getApp().setFeature(name, value);
            }
        }
        else if (elementName.equals("filename"))
        {
            // Kept for the text callback, which sets it on the current font together with the file
            // name.
            currentFormat = attributes.getValue("format");
        }
        else if (elementName.equals("font"))
        {
            String family = attributes.getValue("family");
            if (family != null)
            {
                // Each font element appends a new face, even when a face with this family already
                // exists.
                currentFont = getApp().getFontFaces().addFace(family);
            }
        }
        else if (elementName.equals("image"))
        {
            if (currentImages != null)
            {
                // The image is created before its sizes are read, so it exists even without them.
                // Width and height are applied only when both are present, and non-numeric text
                // makes Integer.parseInt throw NumberFormatException.
                currentImage = currentImages.createImage();
                String width = attributes.getValue("width");
                String height = attributes.getValue("height");
                if (width != null && height != null)
                {
                    currentImage.setWidth(Integer.parseInt(width));
                    currentImage.setHeight(Integer.parseInt(height));
                }
            }
        }
        else if (elementName.equals("images"))
        {
            String type = attributes.getValue("type");
            if (type != null)
            {
                // The group lookup's result, which may be null, becomes the current group; images
                // inside a null group are dropped.
                currentImages = getApp().getImageGroups().findGroup(type);
            }
        }
        else if (elementName.equals("style"))
        {
            String name = attributes.getValue("name");
            if (name != null)
            {
                RuleList styles = getApp().getStyles();
                // Reuses the rule with this name, ignoring case, so its declarations merge into a
                // rule that is already loaded.
                currentStyle = styles.getOrCreateRule(name);
                currentStyle.setDirty(false);
            }
        }
        else if (elementName.equals("style-decl"))
        {
            // A style-decl inside an open style sets a rule property. With no style open, it goes
            // to the open font, which is how a face gets direction, font-language or
            // font-features.
            String name = attributes.getValue("property");
            String value = attributes.getValue("value");
            if (name != null && value != null)
            {
                if (currentStyle != null)
                {
                    String toVersionValue = attributes.getValue("toVersion");
                    String fromVersionValue = attributes.getValue("fromVersion");

                    // The declaration is included when version is at or after fromVersion and at
                    // or before toVersion, as judged by the sign of TextUtils.compareVersions. A
                    // missing bound is not checked, and the toVersion test is skipped once
                    // fromVersion has excluded the declaration.
                    boolean include = true;
                    String mainVersionValue = version;

                    if (fromVersionValue != null)
                    {
                        include = (TextUtils.compareVersions(mainVersionValue, fromVersionValue, versionPattern) >= 0);
                    }

                    if (include && toVersionValue != null)
                    {
                        include = (TextUtils.compareVersions(mainVersionValue, toVersionValue, versionPattern) <= 0);
                    }

                    if (include)
                    {
                        currentStyle.setProperty(name, value);
                    }

                    // Runs whether or not the declaration was included, so the rule's dirty flag
                    // ends up false after loading.
                    currentStyle.setDirty(false);
                }
                else if (currentFont != null)
                {
                    currentFont.setProperty(name, value);
                }
            }
        }
        else if (elementName.equals("about"))
        {
            String enabled = attributes.getValue("enabled");
            if (enabled != null)
            {
                project.getAbout().setEnabled(Boolean.parseBoolean(enabled));
            }
        }
        else if (elementName.equals("audio-source"))
        {
            String type = attributes.getValue("type");
            if (type != null)
            {
                getApp().getAudioSource().setKind(AudioSourceKind.fromName(type));
            }
        }
        else if (elementName.equals("translation"))
        {
            if (currentTranslationMapping != null)
            {
                String lang = attributes.getValue("lang");
                if (lang != null)
                {
                    // Created with an empty file name, which the translation element's text fills
                    // in later.
                    currentTranslation = currentTranslationMapping.addTranslation(lang, "");
                }
            }
        }
        else if (elementName.equals("translation-mapping"))
        {
            String id = attributes.getValue("id");
            if (id != null)
            {
                // The mapping is fetched by id; translation children are skipped when no mapping
                // is current.
                currentTranslationMapping = getApp().getTranslationMappings().getMapping(id);
            }
        }
        else if (elementName.equals("translation-mappings"))
        {
            String value = attributes.getValue("default-lang");
            if (value != null)
            {
                getApp().getTranslationMappings().setDefaultLang(value);
            }
        }
        else if (elementName.equals("uses-graphite") || elementName.equals("uses-grandroid"))
        {
            String value = attributes.getValue("value");
            if (value != null)
            {
                boolean enableFallbacks = Boolean.parseBoolean(value);
                getApp().getFontFaces().setFallback(enableFallbacks);
            }
        }
        else if (elementName.equals("version"))
        {
            String versionCodeVal = attributes.getValue("code");
            if (versionCodeVal != null)
            {
                // The code must be a decimal int; any other text makes Integer.parseInt throw, and
                // the min attribute of android-sdk below is parsed the same way.
                int versionCode = Integer.parseInt(versionCodeVal);
                project.setVersionCode(versionCode);
            }
            String versionNameVal = attributes.getValue("name");
            if (versionNameVal != null)
            {
                project.setVersionName(versionNameVal);
            }
        }
        else if (elementName.equals("android-sdk"))
        {
            String minSdkVal = attributes.getValue("min");
            if (minSdkVal != null)
            {
                int minSdk = Integer.parseInt(minSdkVal);
                project.setMinSdk(minSdk);
            }
        }
    }

    /**
     * Must be called before parsing; it supplies the target and, through it, the App.
     */
    public void setProject(ProjectData projectData)
    {
        project = projectData;
    }

    /**
     * Set before parsing so the version bounds on style-decl elements are judged against it.
     */
    public void setVersion(String value)
    {
        version = value;
    }
}
