/*
 * Draws a two-layer bar. setProgress stores the value and invalidates. onDraw paints a pale track
 * across the full width, then a red fill over the left part, sized by the clamped progress.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded bar filled from the left by the progress, a fraction from 0 (empty) to 1 (full).
 */
public class SeekProgressBar extends View {
    /**
     * Starts at 0, so only the track shows.
     */
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SeekProgressBar(Context context) {
        super(context);
    }

    public SeekProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Values outside 0 to 1 are drawn as empty or full.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the radius gives round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFFFE4E1);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Clamping: -0.2 draws as 0 and 1.5 as 1.
        float fraction = Math.max(0f, Math.min(1f, progress));
        // At 0 the fill is skipped entirely.
        if (fraction > 0) {
            // The fill is never narrower than the height, so a small value still shows a full
            // round cap. Example: width 200, height 10 and progress 0.02 give 10 px, not 4.
            rect.right = Math.max(getHeight(), getWidth() * fraction);
            paint.setColor(0xFFFF4D4F);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
