/*
 * Supplies the English text for user-interface labels, buttons and messages. A static table pairs
 * each string key with its English wording. applyUiStrings stores every pair as a style set named
 * by the key, holding one entry under the language code "en".
 */
package org.renvaren.app.settings;

public class UiStrings {
    /**
     * The doubled backslashes are Java escapes, so "Paragraph (\\p)" displays as Paragraph (\p).
     * "%,d" is a java.util.Formatter integer with grouping separators, so 1234 would read "Found:
     * 1,234" under an English locale.
     */
    private static final String[][] uiStrings = new String[][] {

            {"Menu_Search",                     "Search"},
            {"Menu_Settings",                   "Settings"},
            {"Menu_About",                      "About"},
            {"Menu_Text_Size",                  "Text Size"},
            {"Menu_Edit",                       "Edit"},

            {"Chapter_Introduction_Title",      "Introduction"},
            {"Chapter_Introduction_Symbol",     "i"},

            {"Button_OK",                       "OK"},
            {"Button_Yes",                      "Yes"},
            {"Button_No",                       "No"},
            {"Button_Close",                    "Close"},

            {"Search",                          "Search"},
            {"Search_Text_Hint",                "Search"},
            {"Search_Match_Whole_Words",        "Match whole words"},
            {"Search_Match_Accents",            "Match accents and tones"},
            {"Search_Searching",                "Searching..."},
            {"Search_Number_Found",             "Found: %,d"},
            {"Search_No_Matches_Found",         "No matches found"},
            {"Search_Again_Button",             "Search"},
            {"Search_Cancel_Button",            "Cancel"},

            {"Audio_Download_Title",            "Audio Download"},
            {"Audio_Download_Confirm",          "Download audio file?"},
            {"Audio_Download_Auto",             "Download automatically from now on"},
            {"Audio_Downloading",               "Downloading %book %chapter..."},
            {"Audio_Download_Connect",          "To download audio files, please connect to the internet."},
            {"Audio_Download_Error",            "Download Error:"},
            {"Audio_Check_Connection",          "Please check your internet connection."},

            {"Book_Group_OT",                   "Old Testament"},
            {"Book_Group_NT",                   "New Testament"},
            {"Book_Group_DC",                   "Deuterocanonical"},

            {"Editor_Insert",                   "Insert Marker"},
            {"Editor_Insert_Paragraph",         "Paragraph (\\p)"},
            {"Editor_Insert_Poetry",            "Poetry (\\q1)"},
            {"Editor_Insert_SubHeading",        "Sub Heading (\\s)"},
            {"Editor_Insert_Footnote",          "Footnote (\\f ...\\f*)"},
            {"Editor_Insert_Other",             "Other (\\)"},
    };

    // ==============================================
    // Public Routines
    // ==============================================
    /**
     * apply UI Strings to the specified settings
     *
     * @param settings the settings to which strings are to be applied - These will be updated with default data
     */
    public static void applyUiStrings(AppSettings settings) {
        // Rows are applied in table order; for example, row 0 creates the set Menu_Search with en
        // set to Search.
        for (int i = 0 ; i < uiStrings.length; i++) {
            // Each key gets its own style set holding one entry, keyed "en", that holds the
            // English text from column 1 of its row.
            settings.getUiStrings().addStyleSet(uiStrings[i][0]).addEntry("en",uiStrings[i][1]);
        }
    }
}
