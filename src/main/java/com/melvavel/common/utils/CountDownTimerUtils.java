/*
 * One process-wide countdown that drives a single CountDownTimer. The setters store settings on
 * the shared instance and return it for chaining. start cancels any old timer and builds a new one
 * from those settings, and cancel stops the timer without calling finish.
 */
package com.melvavel.common.utils;

import android.os.CountDownTimer;

/**
 * One shared countdown, set up with chained setters and then started. Starting again replaces the
 * countdown that is running; cancel stops it.
 */
public class CountDownTimerUtils {
    /**
     * Settings persist between starts, so a caller that sets no delegate gets the one the last
     * caller left.
     */
    private static final CountDownTimerUtils INSTANCE = new CountDownTimerUtils();

    /**
     * If this is left at 0, the countdown finishes as soon as it starts.
     */
    private long millisInFuture;
    private long countDownInterval = 1000;
    private TickDelegate tickDelegate;
    private FinishDelegate finishDelegate;
    private CountDownTimer timer;

    public interface TickDelegate {
        void onTick(long millisUntilFinished);
    }

    public interface FinishDelegate {
        void onFinish();
    }

    public static CountDownTimerUtils getCountDownTimer() {
        return INSTANCE;
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate tickDelegate) {
        this.tickDelegate = tickDelegate;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public void start() {
        cancel();
        // The delegates are captured here, so setters called later reach no running timer until
        // the next start.
        final TickDelegate tick = tickDelegate;
        final FinishDelegate finish = finishDelegate;
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tick != null) {
                    tick.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (finish != null) {
                    finish.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Set to null so that a second cancel does nothing.
            timer = null;
        }
    }
}
