// Stand-in for iwgang's CountdownView (the app keeps it under its own package): counts down from
// the time given to start(), draws the remainder as HH:MM:SS (days folded into the hours) and
// calls its interval and end listeners.
package com.melvavel.countview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class CountdownView extends View {

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private static final long TICK = 1000;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long endTime;
    private long remainTime;
    private boolean running;
    private long interval;
    private long lastIntervalTime;
    private OnCountdownIntervalListener intervalListener;
    private OnCountdownEndListener endListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long remain = Math.max(0, endTime - SystemClock.elapsedRealtime());
            if (remain > 0) {
                postDelayed(this, Math.min(TICK, remain));
            }
            update(remain);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text is always black at 12sp and attrs are not read, while the library styles itself
        // from XML attributes such as text size, colour and which units show.
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void start(long millisecond) {
        stop();
        if (millisecond <= 0) {
            return;
        }
        endTime = SystemClock.elapsedRealtime() + millisecond;
        lastIntervalTime = millisecond;
        remainTime = millisecond;
        running = true;
        requestLayout();
        invalidate();
        postDelayed(ticker, Math.min(TICK, millisecond));
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
    }

    public void showZero() {
        stop();
        remainTime = 0;
        invalidate();
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.intervalListener = listener;
        this.lastIntervalTime = remainTime;
    }

    public void setOnIntervalListener(long interval, OnCountdownIntervalListener listener) {
        setOnCountdownIntervalListener(interval, listener);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    private void update(long remain) {
        remainTime = remain;
        invalidate();
        if (remain == 0) {
            stop();
        }
        if (intervalListener != null && interval > 0 && (remain == 0 || lastIntervalTime - remain >= interval)) {
            lastIntervalTime = remain;
            intervalListener.onInterval(this, remain);
        }
        if (remain == 0 && endListener != null) {
            endListener.onEnd(this);
        }
    }

    private String text() {
        long seconds = (remainTime + 999) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int width = (int) Math.ceil(textPaint.measureText(text())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text(), getPaddingLeft(), getPaddingTop() - metrics.ascent, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(ticker);
            post(ticker);
        }
    }
}
