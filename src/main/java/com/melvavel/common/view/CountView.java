/*
 * Holds a count, shows it, and steps it on plus and minus taps. Every real change goes through
 * setCount, which updates the label and tells the listener. setMax can lower the count and then
 * also notifies. Minus stops at 1; plus stops at max and reports onMax instead of changing the
 * count.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvavel.common.R;

/**
 * Minus, count, plus. The count stays between 1 and max; a plus at max reports onMax instead.
 */
public class CountView extends LinearLayout implements View.OnClickListener {
    /**
     * Starts at 1, which initView puts on the label.
     */
    private int count = 1;
    /**
     * Unbounded until setMax is called.
     */
    private int max = Integer.MAX_VALUE;
    private TextView mValue;
    private OnCountChangeListener mOnCountChangeListener;

    public CountView(Context context) {
        super(context);
        initView(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.count_view_layout, this, true);
        mValue = view.findViewById(R.id.value);
        view.findViewById(R.id.jia).setOnClickListener(this);
        view.findViewById(R.id.jian).setOnClickListener(this);
        // Shows the starting count, so the label matches count before any tap.
        mValue.setText(String.valueOf(count));
    }

    public int getCount() {
        return count;
    }

    public int getMax() {
        return max;
    }

    /**
     * Lowers the count to the new max if it is above it.
     */
    public void setMax(int max) {
        this.max = max;
        if (count > max) {
            // Example: count 5 with a new max of 3 gives 3; a max of 0 or below gives 1, which
            // then sits above that max.
            setCount(Math.max(max, 1));
        }
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.mOnCountChangeListener = listener;
    }

    private void setCount(int count) {
        this.count = count;
        mValue.setText(String.valueOf(count));
        // The listener is optional; the label updates either way.
        if (mOnCountChangeListener != null) {
            mOnCountChangeListener.onCountChange(count);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jia) {
            // Uses >=, so when setMax has left count at 1 above a max below 1, plus still reports
            // onMax.
            if (count >= max) {
                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onMax();
                }
            } else {
                setCount(count + 1);
            }
        } else if (v.getId() == R.id.jian && count > 1) {
            setCount(count - 1);
        }
    }

    public interface OnCountChangeListener {
        void onCountChange(int count);

        void onMax();
    }
}
