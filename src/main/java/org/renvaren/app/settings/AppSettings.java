package org.renvaren.app.settings;

import org.renvaren.app.lib.common.App;
import org.renvaren.app.lib.common.config.Setting;
import org.renvaren.app.theme.StyleSetList;
import org.renvaren.app.util.IntParser;
import org.renvaren.app.util.Script;
import org.renvaren.app.lib.scripture.parse.markers.MarkerCatalog;

public class AppSettings extends App {
    // ==============================================
    // Private Variables
    // ==============================================
    private StyleSetList bookColors;
    private Script numeralsType;
    private MarkerCatalog styles;
    private int fontSize = 0;

    // ==============================================
    // Constructor
    // ==============================================
    public AppSettings () {
        super();
        initialize();
    }

    // ==============================================
    // Public Routines
    // ==============================================
    /**
     * finds the setting background color
     * @return the color of the background
     */
    public String getBackgroundColor() {
        return getColorPropertyValue("ui.background", "background-color");
    }

    public StyleSetList getBookColors() {
        return bookColors;
    }

    public CallerType getCallerType() {
        // Null when the setting is missing or its text matches no CallerType value; the stored
        // default "default" gives DEFAULT.
        return CallerType.fromValue(getSettings().getStringValue("footnote-caller-type"));
    }

    public MarkerCatalog getStyles() {
        return styles;
    }

    /**
     * returns the current font size
     * @return the font size
     */
    public int getFontSize() {
        return fontSize;
    }

    @Override
    public Setting applySetting(String name, String value) {
        Setting result = super.applySetting(name,value);

        // The superclass applies the setting first; only "numerals-type" is also copied into
        // numeralsType, which formatNumber uses.
        if (name.equals("numerals-type")) {
            numeralsType = Script.fromDisplayName(value);
        }
        return result;
    }

    /**
     * sets the current font size
     * @param fontSize the font size
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    // ==============================================
    // Protected Routines
    // ==============================================
    @Override
    protected void initialize() {
        super.initialize();

        // first create and apply style information
        styles = new MarkerCatalog();
        styles.load();  // load the supplied styles of the app
        // apply the default styles
        DefaultStyles.applyStyles(this);

        // setup default numeral type
        numeralsType = Script.DEFAULT;

        // apply the default settings
        DefaultSettings.applyDefaults(this);

        // this list holds the book colours
        bookColors = new StyleSetList("books");

        // recreate the default color themes
        ColorThemes.applyThemes(this);
        // Themes and UI strings are added last; ColorThemes reads the theme family, which must
        // already be set and non-null at this point.
        UiStrings.applyUiStrings(this);
    }

    /**
     * takes in a number string and returns it formatted with the current numerals type
     *
     * @param text the number to be converted
     * @return the formatted number
     */
    public String formatNumber(String text) {
        // Uses Script.DEFAULT until a "numerals-type" setting is applied through applySetting.
        return IntParser.format(text, numeralsType);
    }

    /**
     * retrieves the minimum text size
     * @return the minimum text size
     */
    @Override
    public int getMinTextSize() {
        Setting setting = getSettings().getSetting("text-size-min");
        // Falls back to 10 when the setting is absent, the same value DefaultSettings stores.
        return (setting != null ? setting.getIntValue() : 10);
    }

    /**
     * retrieves the maximum text size
     * @return the maximum text size
     */
    @Override
    public int getMaxTextSize() {
        Setting setting = getSettings().getSetting("text-size-max");
        // Falls back to 60 when the setting is absent, matching the DefaultSettings value.
        return (setting != null ? setting.getIntValue() : 60);
    }

    public void applyBodyFontSize() {
        int fontSize = getIntPropertyValue("body", "font-size");
        // Zero counts as unset, so a body font size of 0 becomes 17.
        if (fontSize == 0) {
            fontSize = 17;
        }
        setFontSize(fontSize);
    }

    public String getBodyDirection() {
        return getPropertyValue("body", "direction");
    }

    public boolean isRightToLeft() {
        // Case-insensitive, so "RTL" and "rtl" both count; the direction text must not be null.
        return getBodyDirection().equalsIgnoreCase("rtl");
    }
}
