/*
 * Supplies the built-in default values for the application's named settings. A static two-column
 * table pairs each setting name with its default string, and applyDefaults walks it in order,
 * writing every pair into the settings store of the given AppSettings. Other code reads these back
 * by name: getCallerType reads footnote-caller-type, and getMinTextSize and getMaxTextSize read
 * text-size-min and text-size-max.
 */
package org.renvaren.app.settings;

/**
 * Has only a static table and a static method; every default is held as a string, including
 * numbers such as "800" and flags such as "true", and is converted when read, as getIntValue does
 * for the text sizes.
 */
public class DefaultSettings {
    // ==============================================
    // Private Variables
    // ==============================================

    //
    //	default application settings
    //
    private static final String[][] defaultSettings = new String[][]{

            // other SEARCH settings
            {"search",                              "true",                 },
            {"search-input-buttons",                "true",                 },
            {"search-whole-words-show",             "true",                 }, // show match whole words
            {"search-whole-words-default",          "true",                 }, // set match whole words
            {"search-accents-show",                 "false",                }, // show match accents
            {"search-accents-default",              "false",                }, // set match accents

            // other EDITOR settings
            {"editor",                              "false",                },
            {"editor-folder",                       "Scripture Editor",     },

            // other MISC settings
            {"splash-screen",                       "false",                },
            {"splash-screen-duration",              "800",                  },
            {"book-select",                         "list",                 },
            {"book-group-titles",                   "true",                 },
            {"book-show-glossary",                  "true",                 },
            {"pinch-zoom",                          "true",                 },
            {"text-size-min",                       "10",                   },
            {"text-size-max",                       "60",                   },
            {"numerals-type",                       "default",              },
            {"audio-phrase-end-chars",              ". ? ! : ;",            },
            {"audio-goto-next-chapter",             "true",                 },
            {"show-verse-numbers",                  "true",                 },
            {"show-footnotes",                      "true",                 },
            {"show-cross-refs",                     "true",                 },
            {"show-scripture-refs",                 "true",                 },
            {"show-illustrations",                  "false",                },
            {"ref-chapter-verse-separator",         ":",                    }, // example 3:16
            {"ref-verse-range-separator",           "-",                    }, // example 3:4-5
            {"ref-verse-list-separator",            ",",                    }, // example 3:4,6
            {"ref-chapter-range-separator",         "-",                    }, // example 3:4-6:8
            {"ref-chapter-list-separator",          ";",                    }, // example 3:16-17;6:2
            {"hide-empty-verses",                   "true",                 }, // blank verses stay hidden
            {"hide-empty-chapters",                 "true",                 }, // chapters with no verses stay hidden
            {"footnote-caller-type",                "default", 	            },
            {"footnote-caller-symbol", 	            "",         	        },
            {"crossref-caller-type", 	            "default",     	        },
            {"crossref-caller-symbol", 	            "",         	        },
    };

    // ==============================================
    // Public Routines
    // ==============================================
    /**
     * apply default settings to the specified settings
     *
     * @param settings the settings to which defaults are to be applied - These will be updated with default data
     */
    public static void applyDefaults(AppSettings settings) {
        // AppSettings.initialize calls this after the default styles and before the book colours
        // and colour themes, so the text-size entries exist when getMinTextSize and getMaxTextSize
        // run; their fallbacks of 10 and 60 equal the values stored here.
        for (int i = 0 ; i < defaultSettings.length; i++) {
            // Column 0 is the setting name and column 1 the value; for example
            // "footnote-caller-type" gets "default", which CallerType.fromValue later turns into
            // CallerType.DEFAULT, and the empty caller symbols are stored as empty strings.
            settings.getSettings().setSetting(defaultSettings[i][0],defaultSettings[i][1]);
        }
    }

}
