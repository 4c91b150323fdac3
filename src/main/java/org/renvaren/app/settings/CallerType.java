/*
 * Maps the text values stored for caller-type settings to enum constants. The static block indexes
 * every constant by its value, so fromValue("abc") returns ABC, while null or unlisted strings
 * return null.
 */
package org.renvaren.app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CallerType {
    DEFAULT("default"),
    ABC("abc"),
    CUSTOM_SYMBOL("custom-symbol"),
    CUSTOM_SEQUENCE("custom-sequence"),
    CUSTOM_IMAGE("custom-image");

    private static final Map lookup = new HashMap();
    private String value;

    static {
        for (CallerType callerType : EnumSet.allOf(CallerType.class))
            lookup.put(callerType.getValue(), callerType);
    }

    private CallerType(String value) {
        this.value = value;
    }

    public static CallerType fromValue(String value) {
        return value != null ? (CallerType)lookup.get(value) : null;
    }

    public String getValue() {
        return value;
    }

}
