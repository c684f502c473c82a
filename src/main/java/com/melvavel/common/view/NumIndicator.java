/*
 * Draws a banner page counter. The banner calls onPageSelected, which stores the position in the
 * shared config and redraws. onDraw reads the page count and position back from that config. The
 * size is fixed in dp at measure time.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.youth.banner.indicator.BaseIndicator;

/**
 * Banner indicator showing the page as "current/total" in a dark rounded box; hidden with one page.
 */
public class NumIndicator extends BaseIndicator {
    private final float density;
    private final RectF box = new RectF();

    public NumIndicator(Context context) {
        super(context);
        // Density turns dp into pixels; the text is 12 dp.
        density = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent measured: always 40 by 20 dp, for example 120 by 60 px at
        // density 3.
        setMeasuredDimension((int) (40 * density), (int) (20 * density));
    }

    @Override
    public void onPageSelected(int position) {
        config.setCurrentPosition(position);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        // With one page or none nothing is drawn, though the view still takes its space.
        if (count <= 1) {
            return;
        }
        box.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(0x66000000);
        // A corner radius of half the height makes the ends fully round.
        canvas.drawRoundRect(box, getHeight() / 2f, getHeight() / 2f, mPaint);
        mPaint.setColor(Color.WHITE);
        // The position is 0-based, so the first of five pages reads 1/5.
        String text = (config.getCurrentPosition() + 1) + "/" + count;
        // Centres the text vertically. Ascent is negative, so subtracting half the sum of descent
        // and ascent moves the baseline below the middle.
        float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, mPaint);
    }
}
