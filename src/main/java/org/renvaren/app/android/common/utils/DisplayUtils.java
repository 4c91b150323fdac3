/*
 * Helpers that read the display metrics of the context's resources, so the results follow the
 * current configuration, as when width and height swap on rotation.
 */
package org.renvaren.app.android.common.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // dp times the density, rounded: 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shrinks the text size until the text fits in the width, in pixels.
     */
    public static void fitTextToWidth(TextView tv, int width) {
        String text = tv.getText().toString();
        float size = tv.getTextSize();
        // Steps down one pixel at a time and stops at 1, so text still too wide at 1 px is left at
        // that size; setTextSize updates the paint, so each measure uses the new size.
        while (size > 1 && tv.getPaint().measureText(text) > width) {
            size--;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
