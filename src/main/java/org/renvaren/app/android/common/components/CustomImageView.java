/*
 * Sizes an image view to fill its available width while keeping the drawable's aspect ratio, and
 * passes every touch event to a gesture detector built with a GestureListener given this view. The
 * drawable is kept as a field so that measuring can read its size. A tap listener can be set and
 * read back.
 */
package org.renvaren.app.android.common.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private GestureDetector gestureDetector;

    OnScreenTapListener onScreenTapListener = null;

    private Drawable drawable;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    public OnScreenTapListener getOnScreenTapListener() {
        return onScreenTapListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (drawable != null) {
            // Fill the available width and keep the drawable's aspect ratio
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math truncates: a width of 600 with a 400x300 drawable gives 600 * 300 / 400
            // = 450.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ImageView's own touch handling is never called, so the detector's result alone decides
        // whether the event is consumed.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The drawable is stored first so that later measuring sizes the view from it.
        this.drawable = drawable;
        super.setImageDrawable(drawable);
    }

    public void setOnScreenTapListener(OnScreenTapListener listener) {
        onScreenTapListener = listener;
    }

}
