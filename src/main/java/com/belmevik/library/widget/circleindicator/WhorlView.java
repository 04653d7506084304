/*
 * Draws three concentric arcs, each a quarter turn long, in three colours from the library
 * resources, and while started turns them all from one animated angle. start runs angle from 0 to
 * 360 every 1200 ms, repeating forever, and invalidates on each step. onDraw sizes the arcs to the
 * smaller padded side and starts arc i at angle times i+1, so the inner arcs go round two and
 * three times as fast as the outer one. stop, also run on detach, cancels the animator and resets
 * the angle so the arcs come to rest at their starting position.
 */
package com.belmevik.library.widget.circleindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.belmevik.library.R;

/**
 * Loading spinner: three nested arcs turning at different speeds while started.
 */
public class WhorlView extends View {
    private static final long TURN_DURATION = 1200L;
    private static final float ARC_SWEEP = 90f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int[] colors;
    private ValueAnimator animator;
    private float angle;

    public WhorlView(Context context) {
        this(context, null);
    }

    public WhorlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhorlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colors = new int[]{ContextCompat.getColor(context, R.color.sdk_darkBlue),
                ContextCompat.getColor(context, R.color.sdk_coin_color),
                ContextCompat.getColor(context, R.color.sdk_pale_yellow)};
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        // A call while already running is ignored, so only one animator drives angle.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The angle is reset even when nothing was running, so the arcs always redraw at their
        // starting position.
        angle = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // size is the smaller side of the padded content area; at 0 or below, as before layout,
        // nothing is drawn.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke scales with the view, e.g. size 120 gives stroke 10 and radii 55, 40 and 25,
        // leaving 5 px between neighbouring arcs.
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < colors.length; i++) {
            // each inner arc is smaller and turns one step faster than the one around it
            float radius = size / 2f - stroke / 2f - i * stroke * 1.5f;
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setColor(colors[i]);
            // Outer arc i 0 turns once per cycle, the middle twice and the inner three times;
            // drawArc accepts start angles past 360.
            canvas.drawArc(arcBounds, angle * (i + 1), ARC_SWEEP, false, paint);
        }
    }
}
