/*
 * Robolectric tests of CustomImageView: one measures it with a fixed width and an open height, and
 * the other feeds it a touch down and up and counts the tap callbacks.
 */
package org.renvaren.app.android.common.components;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomImageViewTest {

    /**
     * JUnit makes a new test object for each test, so each test gets a fresh view.
     */
    private final CustomImageView view = new CustomImageView(RuntimeEnvironment.getApplication(), null);

    @Test
    public void fillsTheWidthAtTheDrawablesAspectRatio() {
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        // The width is exact at 1080 and the height unspecified, which leaves the view to pick the
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1080, view.getMeasuredWidth());
        // A bitmap of 400 by 300 scaled to width 1080 gives 1080 * 300 / 400 = 810.
        assertEquals(1080 * 300 / 400, view.getMeasuredHeight());
    }

    @Test
    public void passesASingleTapToItsListener() {
        // An array, so the anonymous listener can change the count.
        final int[] taps = {0};
        view.setOnScreenTapListener(new OnScreenTapListener() {
            @Override
            public void onScreenTap() {
                taps[0]++;
            }
        });
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and an up 50 ms apart at the same point make one tap.
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1, taps[0]);
    }
}
