/*
 * One shared holder of the UI strings table, read by every screen through get. MainActivity
 * replaces the table with the project's strings while loading, so any lookup before that reads the
 * initial "ui-strings" list.
 */
package org.renvaren.app.android.common.components;

import org.renvaren.app.theme.StyleSetList;

/**
 * The UI strings of the app, given to it at start.
 */
public enum Translations {
    INSTANCE;

    private StyleSetList uiStrings = new StyleSetList("ui-strings");

    public void setUiStrings(StyleSetList uiStrings) {
        this.uiStrings = uiStrings;
    }

    /**
     * The English text of the key, or "" when the key is unknown.
     */
    public String get(String key) {
        // Always reads the "en" value, whatever the device language.
        return uiStrings.getValue(key, "en");
    }
}
