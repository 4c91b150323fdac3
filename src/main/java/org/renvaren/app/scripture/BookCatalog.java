/*
 * Answers static lookups on a fixed table of book rows, keyed by a three-letter code that is
 * matched without regard to case. Each getter scans the rows from the top, returns one column of
 * the first matching row, and falls back to a fixed default when no row matches.
 * BookOrderComparator sorts books by getBookNumber, and BookCollection.createBook copies the
 * category and section into a new book's group and colour name.
 */
package org.renvaren.app.scripture;

import org.renvaren.app.util.TextUtils;

/**
 * BookCatalog
 *
 * Provides the order number, category, section and chapter count of books
 * by their three-letter book code.
 */
public class BookCatalog {
    /**
     * Each row holds, in order, the code, a short name, the order number, the category, the
     * section and the chapter count, all as strings. Order numbers rise through the table but
     * leave gaps between groups (39 then 80, 97 then 140). The GLO row has a blank category,
     * section and count.
     */
    static private final String[][] BOOKS = {
        {"GEN", "Gen",         "1", "OT", "Pentateuch", "50"},
        {"EXO", "Exod",        "2", "OT", "Pentateuch", "40"},
        {"LEV", "Lev",         "3", "OT", "Pentateuch", "27"},
        {"NUM", "Num",         "4", "OT", "Pentateuch", "36"},
        {"DEU", "Deut",        "5", "OT", "Pentateuch", "34"},
        {"JOS", "Josh",        "6", "OT", "Historical", "24"},
        {"JDG", "Judg",        "7", "OT", "Historical", "21"},
        {"RUT", "Ruth",        "8", "OT", "Historical", "4"},
        {"1SA", "1Sam",        "9", "OT", "Historical", "31"},
        {"2SA", "2Sam",       "10", "OT", "Historical", "24"},
        {"1KI", "1Kgs",       "11", "OT", "Historical", "22"},
        {"2KI", "2Kgs",       "12", "OT", "Historical", "25"},
        {"1CH", "1Chr",       "13", "OT", "Historical", "29"},
        {"2CH", "2Chr",       "14", "OT", "Historical", "36"},
        {"EZR", "Ezra",       "15", "OT", "Historical", "10"},
        {"NEH", "Neh",        "16", "OT", "Historical", "13"},
        {"EST", "Esth",       "17", "OT", "Historical", "16"},
        {"JOB", "Job",        "18", "OT", "PoetryWisdom", "42"},
        {"PSA", "Ps",         "19", "OT", "PoetryWisdom", "150"},
        {"PRO", "Prov",       "20", "OT", "PoetryWisdom", "31"},
        {"ECC", "Eccl",       "21", "OT", "PoetryWisdom", "12"},
        {"SNG", "Song",       "22", "OT", "PoetryWisdom", "8"},
        {"ISA", "Isa",        "23", "OT", "MajorProphet", "66"},
        {"JER", "Jer",        "24", "OT", "MajorProphet", "52"},
        {"LAM", "Lam",        "25", "OT", "MajorProphet", "5"},
        {"EZK", "Ezek",       "26", "OT", "MajorProphet", "48"},
        {"DAN", "Dan",        "27", "OT", "MajorProphet", "14"},
        {"HOS", "Hos",        "28", "OT", "MinorProphet", "14"},
        {"JOL", "Joel",       "29", "OT", "MinorProphet", "4"},
        {"AMO", "Amos",       "30", "OT", "MinorProphet", "9"},
        {"OBA", "Obad",       "31", "OT", "MinorProphet", "1"},
        {"JON", "Jonah",      "32", "OT", "MinorProphet", "4"},
        {"MIC", "Mic",        "33", "OT", "MinorProphet", "7"},
        {"NAM", "Nah",        "34", "OT", "MinorProphet", "3"},
        {"HAB", "Hab",        "35", "OT", "MinorProphet", "3"},
        {"ZEP", "Zeph",       "36", "OT", "MinorProphet", "3"},
        {"HAG", "Hag",        "37", "OT", "MinorProphet", "2"},
        {"ZEC", "Zech",       "38", "OT", "MinorProphet", "14"},
        {"MAL", "Mal",        "39", "OT", "MinorProphet", "3"},
        {"TOB", "Tob",        "80", "DC", "Deuterocanonical", ""},
        {"JDT", "Jdt",        "81", "DC", "Deuterocanonical", ""},
        {"ESG", "EsthGr",     "82", "DC", "Deuterocanonical", ""},
        {"WIS", "Wis",        "83", "DC", "Deuterocanonical", ""},
        {"SIR", "Sir",        "84", "DC", "Deuterocanonical", ""},
        {"BAR", "Bar",        "85", "DC", "Deuterocanonical", ""},
        {"LJE", "EpJer",      "86", "DC", "Deuterocanonical", ""},
        {"S3Y", "PsAzar",     "87", "DC", "Deuterocanonical", ""},
        {"SUS", "Sus",        "88", "DC", "Deuterocanonical", ""},
        {"BEL", "Bel",        "89", "DC", "Deuterocanonical", ""},
        {"1MA", "1Macc",      "90", "DC", "Deuterocanonical", ""},
        {"2MA", "2Macc",      "91", "DC", "Deuterocanonical", ""},
        {"1ES", "1Esd",       "92", "DC", "Deuterocanonical", ""},
        {"MAN", "PrMan",      "93", "DC", "Deuterocanonical", ""},
        {"PS2", "AddPs",      "94", "DC", "Deuterocanonical", ""},
        {"3MA", "3Macc",      "95", "DC", "Deuterocanonical", ""},
        {"2ES", "2Esd",       "96", "DC", "Deuterocanonical", ""},
        {"4MA", "4Macc",      "97", "DC", "Deuterocanonical", ""},
        {"MAT", "Matt",      "140", "NT", "Gospel", "28"},
        {"MRK", "Mark",      "141", "NT", "Gospel", "16"},
        {"LUK", "Luke",      "142", "NT", "Gospel", "24"},
        {"JHN", "John",      "143", "NT", "Gospel", "21"},
        {"ACT", "Acts",      "144", "NT", "Acts", "28"},
        {"ROM", "Rom",       "145", "NT", "PaulineEpistle", "16"},
        {"1CO", "1Cor",      "146", "NT", "PaulineEpistle", "16"},
        {"2CO", "2Cor",      "147", "NT", "PaulineEpistle", "13"},
        {"GAL", "Gal",       "148", "NT", "PaulineEpistle", "6"},
        {"EPH", "Eph",       "149", "NT", "PaulineEpistle", "6"},
        {"PHP", "Phil",      "150", "NT", "PaulineEpistle", "4"},
        {"COL", "Col",       "151", "NT", "PaulineEpistle", "4"},
        {"1TH", "1Thess",    "152", "NT", "PaulineEpistle", "5"},
        {"2TH", "2Thess",    "153", "NT", "PaulineEpistle", "3"},
        {"1TI", "1Tim",      "154", "NT", "PaulineEpistle", "6"},
        {"2TI", "2Tim",      "155", "NT", "PaulineEpistle", "4"},
        {"TIT", "Titus",     "156", "NT", "PaulineEpistle", "3"},
        {"PHM", "Phlm",      "157", "NT", "PaulineEpistle", "1"},
        {"HEB", "Heb",       "158", "NT", "GeneralEpistle", "13"},
        {"JAS", "Jas",       "159", "NT", "GeneralEpistle", "5"},
        {"1PE", "1Pet",      "160", "NT", "GeneralEpistle", "5"},
        {"2PE", "2Pet",      "161", "NT", "GeneralEpistle", "3"},
        {"1JN", "1John",     "162", "NT", "GeneralEpistle", "5"},
        {"2JN", "2John",     "163", "NT", "GeneralEpistle", "1"},
        {"3JN", "3John",     "164", "NT", "GeneralEpistle", "1"},
        {"JUD", "Jude",      "165", "NT", "GeneralEpistle", "1"},
        {"REV", "Rev",       "166", "NT", "Revelation", "22"},
        {"GLO", "",          "170", "", "", ""}};

    /** Finds the numerical order related to the given book code.
     * If a book code is unrecognized, 1000 is returned.
     * @return  int
     */
    static public int getBookNumber(String aId) {
        // Linear scan in which the first row whose code matches wins, so a later row with the same
        // code would never be returned.
        for (int i = 0; i < BOOKS.length; ++i) {
            // equalsIgnoreCase returns false for null, so a null id falls through to the default
            // instead of throwing; "mat" matches MAT and yields 140.
            if (BOOKS[i][0].equalsIgnoreCase(aId))
                return Integer.parseInt(BOOKS[i][2]);
        }
        // 1000 is above every order number in the table (the highest is 170, for GLO), so unknown
        // books sort after all known ones.
        return 1000;
    }
    
    /**
     * Returns the fourth column ("OT", "DC" or "NT"); for example "ROM" gives "NT". Unknown ids
     * and GLO both give an empty string, so a caller can't tell them apart by this result.
     */
    static public String getBookCategory(String aId) {
        for (int i = 0; i < BOOKS.length; ++i) {
            if (BOOKS[i][0].equalsIgnoreCase(aId))
                return BOOKS[i][3];
        }
        return "";
    }
    /**
     * Returns the fifth column, such as "Pentateuch" for "GEN" or "Gospel" for "MRK"; unmatched
     * ids give an empty string.
     */
    static public String getBookSection(String aId) {
        for (int i = 0; i < BOOKS.length; ++i) {
            if (BOOKS[i][0].equalsIgnoreCase(aId))
                return BOOKS[i][4];
        }
        return "";
    }
    /**
     * Returns the sixth column as a number; for example "PSA" gives 150.
     */
    static public int getChapterCount(String aId) {
        for (int i = 0; i < BOOKS.length; ++i) {
            if (BOOKS[i][0].equalsIgnoreCase(aId)) {
                String aCount = BOOKS[i][5];
                // Blank counts, as on every DC row and on GLO, become 0 instead of reaching
                // parseInt, which would throw NumberFormatException on an empty string.
                return TextUtils.isNotBlank(aCount) ? Integer.parseInt(aCount) : 0;
            }
        }
        // Unknown ids also give 0, so 0 means either an unknown code or a listed book with no
        // count.
        return 0;
    }
}
