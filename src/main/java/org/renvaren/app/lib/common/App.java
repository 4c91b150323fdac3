/*
 * Holds an app's configuration as lists and values that initialize() creates and that subclasses
 * fill and read; the styles and text size bounds come from the subclass. Style lookups go through
 * getPropertyValue, and getPropertyValueForTheme turns a colour name into its value for a theme
 * through the main colours list. clear() runs initialize() again, so every list is a new object
 * afterwards and references taken before it no longer see the app's state.
 */
package org.renvaren.app.lib.common;

import org.renvaren.app.fontface.FontFaceList;
import org.renvaren.app.lib.common.config.Setting;
import org.renvaren.app.lib.common.config.SettingList;
import org.renvaren.app.model.AudioSource;
import org.renvaren.app.model.ChangeList;
import org.renvaren.app.model.ImageGroupList;
import org.renvaren.app.model.TranslationMappingList;
import org.renvaren.app.style.Rule;
import org.renvaren.app.style.RuleList;
import org.renvaren.app.theme.ColorTheme;
import org.renvaren.app.theme.ColorThemeList;
import org.renvaren.app.theme.StyleSet;
import org.renvaren.app.theme.StyleSetList;
import org.renvaren.app.util.IntParser;

/**
 * The settings of an app: its named settings, styles, colours, colour themes, UI strings and
 * fonts. Subclasses call initialize() from their constructor.
 */
public abstract class App
{
    private SettingList settings;
    private ColorThemeList colorThemes;
    /**
     * Name of the current theme, used by getColorPropertyValue; it starts as
     * ColorTheme.DEFAULT_NAME.
     */
    private String colorTheme;
    private String themeFamily;
    private StyleSetList mainColors;
    private StyleSetList uiStrings;
    private FontFaceList fontFaces;
    private String inputButtons;
    private AudioSource audioSource;
    private ChangeList changeList;
    private ImageGroupList imageGroups;
    private TranslationMappingList translationMappings;

    public abstract RuleList getStyles();

    public abstract int getMinTextSize();

    public abstract int getMaxTextSize();

    /**
     * Must run before any getter is used, since every field is null until then.
     */
    protected void initialize()
    {
        settings = new SettingList();
        colorThemes = new ColorThemeList();
        colorTheme = ColorTheme.DEFAULT_NAME;
        // No element sets the family; an unknown family takes the green colour tables.
        themeFamily = "";
        mainColors = new StyleSetList("colors");
        uiStrings = new StyleSetList("ui-strings");
        fontFaces = new FontFaceList();
        inputButtons = "";
        audioSource = new AudioSource();
        changeList = new ChangeList();
        imageGroups = new ImageGroupList();
        translationMappings = new TranslationMappingList();
    }

    /**
     * Recreates every list, so the app is as new.
     */
    public void clear()
    {
        initialize();
    }

    public SettingList getSettings()
    {
        return settings;
    }

    public Setting applySetting(String name, String value)
    {
        // Uses getSettings(), so a subclass that overrides it also receives the setting.
        return getSettings().setSetting(name, value);
    }

    public void setFeature(String name, String value)
    {
        // Features are stored as ordinary settings, so isEnabled reads them back.
        applySetting(name, value);
    }

    /**
     * True when the setting is "true", ignoring case.
     */
    public boolean isEnabled(String name)
    {
        // The literal is compared first, so a null value gives false; "TRUE" and "True" enable,
        // while "yes" and "1" do not.
        return "true".equalsIgnoreCase(getSettings().getStringValue(name));
    }

    /**
     * The value of a property of a style rule, or "" when either is absent.
     */
    public String getPropertyValue(String style, String property)
    {
        Rule rule = getStyles().findRule(style);
        String value = (rule != null) ? rule.getPropertyValue(property) : null;
        return (value != null) ? value : "";
    }

    /**
     * The leading number of a property value: "16sp" gives 16.
     */
    public int getIntPropertyValue(String style, String property)
    {
        return IntParser.parse(getPropertyValue(style, property));
    }

    /**
     * A property value whose colour name, such as TextColor, is replaced by its colour in the
     * theme; other values are returned as they are.
     */
    public String getPropertyValueForTheme(String style, String property, String theme)
    {
        String value = getPropertyValue(style, property);
        // The value itself is the colour name looked up: for "TextColor" with a colour set of that
        // name the result is that set's first non-empty value for the theme, and "#ff0000" names
        // no set and comes back as it is.
        StyleSet color = getMainColors().findStyleSet(value);
        return (color != null) ? color.getFirstNonEmptyValue(theme) : value;
    }

    public String getColorPropertyValue(String style, String property)
    {
        // Reads the current theme at each call, so setColorTheme changes what later lookups give
        // but not colours already applied.
        return getPropertyValueForTheme(style, property, getColorTheme());
    }

    public String getColorTheme()
    {
        return colorTheme;
    }

    public void setColorTheme(String name)
    {
        colorTheme = name;
    }

    public ColorThemeList getColorThemes()
    {
        return colorThemes;
    }

    public ColorTheme addColorTheme(String name)
    {
        return addColorTheme(name, false);
    }

    public ColorTheme addColorTheme(String name, boolean isDefault)
    {
        // The new theme is appended and returned so the caller can fill it.
        ColorTheme theme = new ColorTheme(name);
        theme.setDefault(isDefault);
        colorThemes.add(theme);
        return theme;
    }

    public String getThemeFamily()
    {
        return themeFamily;
    }

    public StyleSetList getMainColors()
    {
        return mainColors;
    }

    public StyleSetList getUiStrings()
    {
        return uiStrings;
    }

    public FontFaceList getFontFaces()
    {
        return fontFaces;
    }

    /**
     * True when the app defines no font face of its own.
     */
    public boolean usesSystemFonts()
    {
        return !fontFaces.hasFaces();
    }

    public void setInputButtons(String value)
    {
        inputButtons = value;
    }

    public AudioSource getAudioSource()
    {
        return audioSource;
    }

    public ChangeList getChangeList()
    {
        return changeList;
    }

    public ImageGroupList getImageGroups()
    {
        return imageGroups;
    }

    public TranslationMappingList getTranslationMappings()
    {
        return translationMappings;
    }
}
