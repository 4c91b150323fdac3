/*
 * Tests whether a style selector is in the "ui." interface group.
 */
package org.renvaren.app.settings;

public class UiStyleFilter {
	public static boolean isUiStyle(String style) {
		// A null style throws NullPointerException here.
		return style.startsWith("ui.");
	}
}
