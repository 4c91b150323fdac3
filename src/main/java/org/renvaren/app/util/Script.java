/*
 * Lists writing scripts, each with a display name, and maps a display name back to its constant.
 * The static block fills the map from every constant once, and fromDisplayName looks names up in
 * it, falling back to DEFAULT.
 */
package org.renvaren.app.util;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Script {
DEFAULT("Default"), BENGALI("Bengali"), DEVANAGARI("Devanagari"), EASTERN_ARABIC("Arabic"), GUJARARTI("Gujararti"), GURMUKHI("Gurmukhi"), 
		KANNADA("Kannada"), KHMER("Khmer"), LAO("Lao"), LIMBU("Limbu"), MALAYALAM("Malayalam"), MONGOLIAN("Mongolian"), MYANMAR("Myanmar"),
		ORIYA("Oriya"), PERSIAN("Persian"), TAMIL("Tamil"), TELUGU("Telugu"), THAI("Thai"), TIBETAN("Tibetan");
	
/**
 * Keyed by display name, not constant name; the static block runs after all constants exist, so
 * each one is registered.
 */
private static final Map nameToScript = new HashMap();

static {
	for (Script script : EnumSet.allOf(Script.class))
	{
		nameToScript.put(script.getDisplayName(), script);
	}
}

/**
 * Matching is exact and case-sensitive: "Arabic" gives EASTERN_ARABIC, while "arabic", an unknown
 * name or null gives DEFAULT.
 */
public static Script fromDisplayName (String displayName)
{
	Script script = null;
	if (displayName != null)
	{
		script = ((Script) nameToScript.get(displayName));
	}
	if (script == null)
		script = DEFAULT;
	return script;
}

private String displayName;

private Script (String displayName)
{
	this.displayName = displayName;
}

public String getDisplayName()
{
	return displayName;
}
}
