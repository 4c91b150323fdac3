/*
 * Applies a named style's font, weight, slant, size and colour, all read through the project's
 * AppSettings, to text views. setTextStyle loads the style's typeface from the assets with
 * getTypeface and passes it to applyTypeface, which adds the bold and italic bits from
 * getTypefaceStyle and then the size and colour only when the style gives them. Every lookup goes
 * through project.getStore(), so the project must be loaded before any call.
 */
package org.renvaren.app.android.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;
import org.renvaren.app.fontface.FontFace;
import org.renvaren.app.scripture.Project;
import org.renvaren.app.settings.AppSettings;

/**
 * Applies the font, size and colour of an app style, such as "ui.button.book", to text views.
 */
public enum FontHelper {
    INSTANCE;

    /**
     * The typeface of the font face that the style's font-family names, read from the assets;
     * the default typeface when the app has no font faces.
     */
    public Typeface getTypeface(Context context, Project project, String key) {
        AppSettings store = project.getStore();
        String family = store.getPropertyValue(key, "font-family");
        FontFace face = store.getFontFaces().findFace(family,
                store.getPropertyValue(key, "font-weight"), store.getPropertyValue(key, "font-style"));
        // A missing face, or one whose file name is blank, falls back to Typeface.DEFAULT instead
        // of opening an asset with no name.
        if (face == null || StringUtils.isBlank(face.getFileName())) {
            return Typeface.DEFAULT;
        }
        return Typeface.createFromAsset(context.getAssets(), face.getFileName());
    }

    /**
     * Typeface.BOLD, ITALIC or BOLD_ITALIC from the style's font-weight and font-style.
     */
    public int getTypefaceStyle(Project project, String key) {
        AppSettings store = project.getStore();
        int style = Typeface.NORMAL;
        // Only the exact lowercase values "bold" and "italic" set the bits; a weight of "700" or
        // "Bold" leaves the style normal.
        if (store.getPropertyValue(key, "font-weight").equals("bold")) {
            style |= Typeface.BOLD;
        }
        if (store.getPropertyValue(key, "font-style").equals("italic")) {
            style |= Typeface.ITALIC;
        }
        return style;
    }

    public void setTextStyle(Project project, TextView tv, String key, Context context) {
        applyTypeface(project, tv, key, getTypeface(context, project, key));
    }

    /**
     * Sets the typeface with the style's weight and slant, and the style's size and colour when
     * it gives them.
     */
    public void applyTypeface(Project project, TextView tv, String key, Typeface tf) {
        AppSettings store = project.getStore();
        // The style flags go with the typeface so Android can fake bold or slant when the face
        // itself lacks them.
        tv.setTypeface(tf, getTypefaceStyle(project, key));
        int size = store.getIntPropertyValue(key, "font-size");
        // Zero or a negative size keeps the view's own size; a positive one is taken as scaled
        // pixels, so 16 gives 16sp.
        if (size > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        String color = store.getColorPropertyValue(key, "color");
        // A blank colour keeps the view's colour; Color.parseColor throws IllegalArgumentException
        // for a non-blank value it cannot read.
        if (StringUtils.isNotBlank(color)) {
            tv.setTextColor(Color.parseColor(color));
        }
    }
}
