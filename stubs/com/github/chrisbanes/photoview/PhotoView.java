// Stands in for PhotoView (com.github.chrisbanes.photoview), which no registry serves here: an
// ImageView that keeps a zoom scale (starting at its minimum) and hands flings to a listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float minimumScale = 1f;
    private float scale = 1f;
    private OnSingleFlingListener flingListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return flingListener != null && flingListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Raises a scale below the minimum to the minimum and sets no maximum, unlike PhotoView, which
     * throws outside its bounds; it also scales the whole view, not the image.
     */
    public void setScale(float scale) {
        this.scale = Math.max(minimumScale, scale);
        setScaleX(this.scale);
        setScaleY(this.scale);
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        this.flingListener = listener;
    }
}
