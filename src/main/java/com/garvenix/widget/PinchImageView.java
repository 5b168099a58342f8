/*
 * An ImageView that zooms under a two-finger pinch, between 1x and 4x its starting size, around
 * the pinch focus. Each touch event goes to a ScaleGestureDetector. Its listener turns each step
 * into a matrix post-scale and switches the view to MATRIX scaling.
 */
package com.garvenix.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可双指缩放的 ImageView
 */
public class PinchImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the running scale to [1, 4] and turns it into a step. At scale 3.5, a
                // gesture factor of 1.5 would reach 5.25, so the step is 4 / 3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= factor;
                if (getScaleType() != ScaleType.MATRIX) {//第一次缩放从当前显示（如 FIT_CENTER）的变换开始
                    matrix.set(getImageMatrix());
                }
                matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Always consumes the event and never calls the superclass handler, so the view gets no
     * standard click handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
