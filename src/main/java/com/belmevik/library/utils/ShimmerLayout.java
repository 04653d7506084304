/*
 * A FrameLayout that, while its animator runs, paints a moving horizontal gradient over its
 * already drawn children. startShimmerAnimation moves offset from -1 to 1 every 1500 ms, repeating
 * forever, and invalidates on each step. dispatchDraw then places a band one view-width wide at
 * offset times the width, fading from transparent to shimmerColor and back. Stopping, or detaching
 * from the window, cancels and drops the animator, after which nothing extra is drawn.
 */
package com.belmevik.library.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Draws a light band sweeping across its children, left to right.
 */
public class ShimmerLayout extends FrameLayout {
    private static final long SHIMMER_DURATION = 1500L;

    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shimmerColor = Color.WHITE;
    private ValueAnimator animator;
    private float offset;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setShimmerColor(int shimmerColor) {
        this.shimmerColor = shimmerColor;
        invalidate();
    }

    public void startShimmerAnimation() {
        // A call while one is already running is ignored, so there is never more than one
        // animator.
        if (animator != null) {
            return;
        }
        // offset runs from -1 (band left of the view) to 1 (band right of it), in view widths
        animator = ValueAnimator.ofFloat(-1f, 1f);
        animator.setDuration(SHIMMER_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            // Redrawing once removes the last band drawn.
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it no longer invalidates a detached view.
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the band lies on top of them.
        super.dispatchDraw(canvas);
        if (animator == null || getWidth() == 0) {
            return;
        }
        // For example, with width 200 and offset -0.5 the band runs from -100 to 100, with full
        // colour at x 0; CLAMP keeps the transparent ends outside that range.
        float start = offset * getWidth();
        float end = start + getWidth();
        // Keeps the RGB of shimmerColor with alpha 0, e.g. 0xFFFFFFFF becomes 0x00FFFFFF, so the
        // band fades into the same hue and not into black.
        int transparent = shimmerColor & 0x00FFFFFF;
        shimmerPaint.setShader(new LinearGradient(start, 0, end, 0,
                new int[]{transparent, shimmerColor, transparent}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    }
}
