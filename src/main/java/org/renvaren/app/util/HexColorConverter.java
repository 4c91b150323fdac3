/*
 * Converts a six-digit hex colour such as #00FFFF into the decimal string [0,255,255], parsing
 * each two-character pair in base 16.
 */
package org.renvaren.app.util;

public class HexColorConverter {
    //Converts a hex string like #00FFFF to rgb string like [0,255,255]
    public static String hexToRgb(String hex) {
        hex = hex.replace("#", "");
        // Only the first six characters left after removing '#' are read; fewer throw
        // StringIndexOutOfBoundsException, and non-hex characters throw NumberFormatException.
        int r = Integer.valueOf(hex.substring(0, 2), 16);
        int g = Integer.valueOf(hex.substring(2, 4), 16);
        int b = Integer.valueOf(hex.substring(4, 6), 16);
        return "[" + Integer.toString(r) + "," + Integer.toString(g) + ","
                + Integer.toString(b) + "]";
    }
}
