/*
 * Shows a live hours, minutes and seconds countdown in three text views inflated from a layout.
 * Either count overload turns date strings into remaining milliseconds with TimerDealUtils and
 * stores the result in residueTime. It then configures the timer from
 * CountDownTimerUtils.getCountDownTimer() to tick every second and starts it. On each tick, the
 * remaining time and the three views go to TimerDealUtils.liveDescCountTime. cancel() reaches the
 * timer through the same accessor.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvavel.common.R;
import com.melvavel.common.utils.CountDownTimerUtils;
import com.melvavel.common.utils.TimerDealUtils;

import java.text.ParseException;

public class TimeCountView extends LinearLayout {
    /**
     * Last computed remaining milliseconds. It starts at 0 and is replaced only when parsing
     * succeeds.
     */
    public long residueTime = 0;
    public TextView mHour;
    public TextView mMinute;
    public TextView mSecond;
    public TextView mDian1;
    public TextView mDian2;

    public void cancel() {
        Log.i("count", "------------cancel-------------------");
        CountDownTimerUtils.getCountDownTimer().cancel();
    }

    public TimeCountView(Context context) {
        super(context);
        initView(context);
    }

    public TimeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.timer_count_view, this, true);
        mHour = view.findViewById(R.id.hour);
        mMinute = view.findViewById(R.id.minute);
        mSecond = view.findViewById(R.id.second);
        mDian1 = view.findViewById(R.id.dian1);
        mDian2 = view.findViewById(R.id.dian2);
    }

    public void count(String startTime, String endTime) {
        try {
            // Arguments go in as (startTime, endTime) here, while the one-argument overload passes
            // (endTime, now). Check both when changing either.
            residueTime = TimerDealUtils.residueTimeout(startTime, endTime);
        } catch (ParseException e) {
            // On a ParseException, residueTime keeps its previous value (0 before any successful
            // call), and the timer below still starts with it.
            e.printStackTrace();
        }
        CountDownTimerUtils.getCountDownTimer()
                .setMillisInFuture(residueTime)
                .setCountDownInterval(1000)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        TimerDealUtils.liveDescCountTime(millisUntilFinished, mHour, mMinute, mSecond);
                    }
                })
                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {

                    }
                }).start();
    }

    public void count(String endTime) {
        // The current time is formatted with stampToDate so it reaches residueTimeout in the same
        // string form as endTime.
        String startTime = TimerDealUtils.stampToDate(System.currentTimeMillis());// 获取系统时间戳 转代时间
        try {
            residueTime = TimerDealUtils.residueTimeout(endTime, startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        CountDownTimerUtils.getCountDownTimer()
                .setMillisInFuture(residueTime)
                .setCountDownInterval(1000)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        TimerDealUtils.liveDescCountTime(millisUntilFinished, mHour, mMinute, mSecond);
                    }
                })
                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {

                    }
                }).start();
    }

    /**
     * Colours both separator views alike.
     */
    public void setDianColor(int color) {
        mDian1.setTextColor(color);
        mDian2.setTextColor(color);
    }


}
