/*
 * Holds fixed colour tables for three theme families and copies them into AppSettings. Each row of
 * a main table is an element name followed by its normal, sepia and dark colours. themeColors
 * picks the table for a family, and modeIndex maps a colour-theme name to a column. applyThemes
 * creates the Normal, Sepia and Dark colour themes when none exist, then builds one read-only
 * style set per row with an entry for each theme. getThemeColor reads the separate ten-row chapter
 * tables and wraps larger element numbers; both family lookups fall back to the green tables for
 * any family name they do not match.
 */
package org.renvaren.app.settings;

import org.renvaren.app.theme.ColorTheme;
import org.renvaren.app.theme.StyleSet;

/**
 * Has only static members and keeps no instance state; the tables are shared by every caller.
 */
public class ColorThemes {

    // ==============================================
    // blue theme  colors
    // ==============================================
    private static final String[][] blueColors = new String[][]{
            // name, normal mode, sepia mode, dark mode
            {"TextColor", "#000000", "#5a4129","#e0e0e0"},                      // 0
            {"TitlesColor", "#000080", "#513a24","#e0e0e0"},                    // 1
            {"BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000"},               // 2
            {"VerseNumberColor", "blue", "blue", "cyan"},                       // 3
            {"FootnoteBackgroundColor", "#e0e0e0", "#e9d8ba", "#1a1a1a"},       // 4
            {"PopupBackgroundColor", "#e6e6e6", "#e9d8ba", "#101010"},          // 5
            {"TextHighlightColor", "#d9d9d9", "", "#404040"},                   // 6
            {"LinkColor", "#000080", "#513a24", "cyan"},                        // 7
            {"ChapterButtonColor", "#dddded", "", "#202020"},                   // 8
            {"ChapterButtonTextColor", "#000000", "", "#e0e0e0"},               // 9
            {"ChapterButtonIntroColor", "#e5e5d8", "", "#303030"},              // 10
            {"BookListDefaultColor", "#e8e8e8", "", "#101010"},                 // 11
            {"BookButtonDefaultColor", "#dddded", "", "#202020"},               // 12
            {"BookButtonTextColor", "#000000", "", "#e0e0e0"},                  // 13
            {"SearchTextColor", "#000000", "#000000", "#e0e0e0"},               // 14
            {"SearchButtonColor", "#505050", "#505050", "#505050"},             // 15
            {"SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},         // 16
            {"SearchProgressButtonColor", "#a0a0a0", "#a0a0a0", "#a0a0a0"},     // 17
            {"SearchProgressButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"}, // 18
            {"ActionBarTopColor", "#000040", "#483420", "#303030"},             // 19
            {"ActionBarBottomColor", "#000028", "#241a10", "#101010"},          // 20
            {"AudioBarTopColor", "#ffffff", "#e9d8ba", "#101010"},              // 21
            {"AudioBarBottomColor", "#ffffff", "#e9d8ba", "#101010"},           // 22
            {"AudioBarTopLine1Color", "#e0e0e0", "#e6d2b0", "#050505"},         // 23
            {"AudioBarTopLine2Color", "#c0c0c0", "#e3cda7", "#151515"},         // 24
            {"VerseBlock1Color", "#fbfdf1", "", ""},                            // 25
            {"VerseBlock2Color", "#f8fce8", "", ""},                            // 26
    };

    /**
     * Ten rows keyed by digit strings, read only by getThemeColor, using the same column layout as
     * the main tables; every sepia cell is empty.
     */
    private static final String[][] blueChapterColors = new String[][]{
            // Chapter colors cycle based on every 10 chapters
            {"0", "#ccccb2", "", "#151515"},            // 0
            {"1", "#e5e5d8", "", "#303030"},            // 1
            {"2", "#c1c1a1", "", "#252525"},            // 2
            {"3", "#dbdbc9", "", "#181818"},            // 3
            {"4", "#eaeae0", "", "#292929"},            // 4
            {"5", "#d1d1b9", "", "#101010"},            // 5
            {"6", "#e5e5d8", "", "#303030"},            // 6
            {"7", "#dbdbc9", "", "#212121"},            // 7
            {"8", "#b7b7a0", "", "#151515"},            // 8
            {"9", "#ccccb2", "", "#282828"},            // 9
    };

    // ==============================================
    // green theme  colors
    // ==============================================
    private static final String[][] greenColors = new String[][]{
            // name, normal mode, sepia mode, dark mode
            {"TextColor", "#000000", "#5a4129","#e0e0e0"},                      // 0
            {"TitlesColor", "#003300", "#513a24","#e0e0e0"},                    // 1
            {"BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000"},               // 2
            {"VerseNumberColor", "green", "green", "#c3fdb8"},                       // 3
            {"FootnoteBackgroundColor", "#e0e0e0", "#e9d8ba", "#1a1a1a"},       // 4
            {"PopupBackgroundColor", "#e6e6e6", "#e9d8ba", "#101010"},          // 5
            {"TextHighlightColor", "#d9d9d9", "", "#404040"},                   // 6
            {"LinkColor", "#003300", "#513a24", "#c3fdb8"},                      // 7
            {"ChapterButtonColor", "#d1d1b9", "", "#202020"},                   // 8
            {"ChapterButtonTextColor", "#000000", "", "#e0e0e0"},               // 9
            {"ChapterButtonIntroColor", "#e5e5d8", "", "#303030"},              // 10
            {"BookListDefaultColor", "#e8e8e8", "", "#101010"},                 // 11
            {"BookButtonDefaultColor", "#d1d1b9", "", "#202020"},               // 12
            {"BookButtonTextColor", "#000000", "", "#e0e0e0"},                  // 13
            {"SearchTextColor", "#000000", "#000000", "#e0e0e0"},               // 14
            {"SearchButtonColor", "#505050", "#505050", "#505050"},             // 15
            {"SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},         // 16
            {"SearchProgressButtonColor", "#a0a0a0", "#a0a0a0", "#a0a0a0"},     // 17
            {"SearchProgressButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"}, // 18
            {"ActionBarTopColor", "#627d4d", "#483420", "#303030"},             // 19
            {"ActionBarBottomColor", "#1f3b08", "#241a10", "#101010"},          // 20
            {"AudioBarTopColor", "#ffffff", "#e9d8ba", "#101010"},              // 21
            {"AudioBarBottomColor", "#ffffff", "#e9d8ba", "#101010"},           // 22
            {"AudioBarTopLine1Color", "#e0e0e0", "#e6d2b0", "#050505"},         // 23
            {"AudioBarTopLine2Color", "#c0c0c0", "#e3cda7", "#151515"},         // 24
            {"VerseBlock1Color", "#fbfdf1", "", ""},                            // 25
            {"VerseBlock2Color", "#f8fce8", "", ""},                            // 26
    };

    /**
     * Holds the same values as blueChapterColors and also serves any family that chapterColors
     * does not recognise.
     */
    private static final String[][] greenChapterColors = new String[][]{
            // Chapter colors cycle based on every 10 chapters
            {"0", "#ccccb2", "", "#151515"},            // 0
            {"1", "#e5e5d8", "", "#303030"},            // 1
            {"2", "#c1c1a1", "", "#252525"},            // 2
            {"3", "#dbdbc9", "", "#181818"},            // 3
            {"4", "#eaeae0", "", "#292929"},            // 4
            {"5", "#d1d1b9", "", "#101010"},            // 5
            {"6", "#e5e5d8", "", "#303030"},            // 6
            {"7", "#dbdbc9", "", "#212121"},            // 7
            {"8", "#b7b7a0", "", "#151515"},            // 8
            {"9", "#ccccb2", "", "#282828"},            // 9
    };

    // ==============================================
    // red theme  colors
    // ==============================================
    private static final String[][] redColors = new String[][]{
            // name, normal mode, sepia mode, dark mode
            {"TextColor", "#000000", "#5a4129","#e0e0e0"},                      // 0
            {"TitlesColor", "#330000", "#513a24","#e0e0e0"},                    // 1
            {"BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000"},               // 2
            {"VerseNumberColor", "#330000", "#330000", "#ffcccc"},               // 3
            {"FootnoteBackgroundColor", "#e0e0e0", "#e9d8ba", "#1a1a1a"},       // 4
            {"PopupBackgroundColor", "#e6e6e6", "#e9d8ba", "#101010"},          // 5
            {"TextHighlightColor", "#d9d9d9", "", "#404040"},                   // 6
            {"LinkColor", "#330000", "#513a24", "#c3fdb8"},                      // 7
            {"ChapterButtonColor", "#d1d1b9", "", "#202020"},                   // 8
            {"ChapterButtonTextColor", "#000000", "", "#e0e0e0"},               // 9
            {"ChapterButtonIntroColor", "#e5e5d8", "", "#303030"},              // 10
            {"BookListDefaultColor", "#e8e8e8", "", "#101010"},                 // 11
            {"BookButtonDefaultColor", "#d1d1b9", "", "#202020"},               // 12
            {"BookButtonTextColor", "#000000", "", "#e0e0e0"},                  // 13
            {"SearchTextColor", "#000000", "#000000", "#e0e0e0"},               // 14
            {"SearchButtonColor", "#505050", "#505050", "#505050"},             // 15
            {"SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},         // 16
            {"SearchProgressButtonColor", "#a0a0a0", "#a0a0a0", "#a0a0a0"},     // 17
            {"SearchProgressButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"}, // 18
            {"ActionBarTopColor", "#4c0000", "#483420", "#303030"},             // 19
            {"ActionBarBottomColor", "#330000", "#241a10", "#101010"},          // 20
            {"AudioBarTopColor", "#ffffff", "#e9d8ba", "#101010"},              // 21
            {"AudioBarBottomColor", "#ffffff", "#e9d8ba", "#101010"},           // 22
            {"AudioBarTopLine1Color", "#e0e0e0", "#e6d2b0", "#050505"},         // 23
            {"AudioBarTopLine2Color", "#c0c0c0", "#e3cda7", "#151515"},         // 24
            {"VerseBlock1Color", "#fbfdf1", "", ""},                            // 25
            {"VerseBlock2Color", "#f8fce8", "", ""},                            // 26
    };

    /**
     * Holds the same values as the other two chapter tables, so getThemeColor returns the same
     * chapter colour whichever family is selected.
     */
    private static final String[][] redChapterColors = new String[][]{
            // Chapter colors cycle based on every 10 chapters
            {"0", "#ccccb2", "", "#151515"},            // 0
            {"1", "#e5e5d8", "", "#303030"},            // 1
            {"2", "#c1c1a1", "", "#252525"},            // 2
            {"3", "#dbdbc9", "", "#181818"},            // 3
            {"4", "#eaeae0", "", "#292929"},            // 4
            {"5", "#d1d1b9", "", "#101010"},            // 5
            {"6", "#e5e5d8", "", "#303030"},            // 6
            {"7", "#dbdbc9", "", "#212121"},            // 7
            {"8", "#b7b7a0", "", "#151515"},            // 8
            {"9", "#ccccb2", "", "#282828"},            // 9
    };

    /**
     * retrieves a theme color based on the theme family selected
     *
     * @param themeFamily The name of the family of themes
     * @param themeName The theme name within the family
     * @param elementNum this color designates a particular chapter color element
     * @return item requested for current family and theme
     */
    public static String getThemeColor (String themeFamily, String themeName, int elementNum) {
        // Combines chapterColors, modeIndex and a wrapped row index, so the returned string comes
        // from one cell of a ten-row table.
        String result;

        // get the array for the family
        String[][] chapterColors = chapterColors(themeFamily);

        // determine the index based on theme name
        int nIndex = modeIndex(themeName);

        // result is at the index of element number of the color array
        int elemIndex;
        // Element numbers of ten or more wrap with modulo, e.g. 23 becomes 23 % 10 = 3; only this
        // upper range is remapped, so elementNum must be zero or more.
        if (elementNum >= chapterColors.length) {
            elemIndex = elementNum % chapterColors.length;
        }
        else {
            elemIndex = elementNum;
        }
        // For family Dark Blue, theme Dark and element 23 this reads row 3, column 3, giving
        // "#181818"; for Sepia every chapter row holds an empty string, and an unrecognised theme
        // name reads the normal column.
        result = chapterColors[elemIndex][nIndex];

        return result;
    }

    // ==============================================
    // Public Routines
    // ==============================================
    /**
     * applies the color themes of the theme family to the settings
     *
     * @param settings The application settings being used
     */
    public static void applyThemes(AppSettings settings) {

        // The table is chosen from the current theme family; any family other than the three exact
        // Dark names gets greenColors.
        String[][] arrColors = themeColors(settings.getThemeFamily());

        // first create the color themes on first use
        if (settings.getColorThemes().size() == 0) {
            // Creation happens only when the theme list is empty, so a later call keeps the
            // existing themes and only repeats the colour loop below.
            settings.addColorTheme("Normal", true);
            settings.addColorTheme("Sepia");
            settings.addColorTheme("Dark");
        }

        // now add each color to the style sets using the color theme names
        for (int i = 0 ; i < arrColors.length; i++) {
            // One style set per table row, named by column 0, so the 27 rows of a main table give
            // 27 style sets in the main colours.
            StyleSet styleSet = settings.getMainColors().addStyleSet(arrColors[i][0]);
            for (ColorTheme theme : settings.getColorThemes()) {
                // A theme named other than Normal, Sepia or Dark maps to column 1 and takes the
                // normal colours; empty sepia cells in the table become empty-string entries.
                int nIndex = modeIndex(theme.getName());	// find which column based on color theme name
                styleSet.addEntry(theme.getName(), arrColors[i][nIndex]);
            }
            // Marked read-only only after the entry for every theme has been added to the set.
            styleSet.setReadOnly(true);		// specifies that these must have pre-defined values
        }
    }

    // =============================================
    // private routines
    // =============================================
    private static String[][] themeColors(String themeFamily) {
        // Family names are matched exactly with equals, so case and spacing count, and a null
        // family throws NullPointerException at the first comparison.
        String[][] arrColors;

        if (themeFamily.equals("Dark Blue")) {
            arrColors = blueColors;

        }
        else if (themeFamily.equals("Dark Green")) {
            arrColors = greenColors;

        }
        else if (themeFamily.equals("Dark Red")) {
            arrColors = redColors;

        }
        else  {
            // Fallback for any other family; for example "dark green" in lower case does not match
            // above and still ends up with greenColors.
            arrColors = greenColors;

        }
        return arrColors;
    }

    /**
     * Mirrors themeColors with the same family names and the same green fallback, but returns the
     * ten-row chapter table instead of the main table.
     */
    private static String[][] chapterColors(String themeFamily) {
        String[][] arrColors;

        if (themeFamily.equals("Dark Blue")) {
            arrColors = blueChapterColors;

        }
        else if (themeFamily.equals("Dark Green")) {
            arrColors = greenChapterColors;

        }
        else if (themeFamily.equals("Dark Red")) {
            arrColors = redChapterColors;

        }
        else  {
            arrColors = greenChapterColors;

        }
        return arrColors;
    }

    private static int modeIndex(String themeName) {
        // Starts at column 1, so any name other than the three tested below selects the normal
        // colours; for example "Night" returns 1.
        int result = 1;

        if (themeName.equals("Normal")) {     // column 1 includes colors for normal mode
            result = 1;

        }
        else if (themeName.equals("Sepia")) {      // column 2 includes colors for sepia mode
            result = 2;

        }
        else if (themeName.equals("Dark")) {    // column 3 includes colors for dark mode
            // Column 3 is the last column in every table, so the result always stays within a
            // row's four cells.
            result = 3;

        }
        return result;
    }

}
