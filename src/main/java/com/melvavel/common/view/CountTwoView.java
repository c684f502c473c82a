/*
 * Shows a count and turns taps on plus and minus into requests to a listener for value + 1 or
 * value - 1; it never changes value itself. Only updataValue stores and shows a new value, so the
 * owner must call it after accepting a change, or the display stays as it was. No bounds are
 * checked: at 0, minus asks for -1.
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
 * Minus, count, plus for a cart line. A tap only asks for the new count (one more or one less);
 * the shown count changes when the owner confirms it through updataValue.
 */
public class CountTwoView extends LinearLayout implements View.OnClickListener {
    /**
     * Stays 0 until updataValue is first called.
     */
    private int value;
    private TextView mValue;
    private OnProClickLisenter mOnProClickLisenter;

    public CountTwoView(Context context) {
        super(context);
        initView(context);
    }

    public CountTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.count_view_layout, this, true);
        mValue = view.findViewById(R.id.value);
        view.findViewById(R.id.jia).setOnClickListener(this);
        view.findViewById(R.id.jian).setOnClickListener(this);
    }

    public void updataValue(int value) {
        this.value = value;
        mValue.setText(String.valueOf(value));
    }

    public void setmOnProClickLisenter(OnProClickLisenter listener) {
        this.mOnProClickLisenter = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing.
        if (mOnProClickLisenter == null) {
            return;
        }
        if (v.getId() == R.id.jia) {
            // Example: with value 3, plus asks for 4 and minus for 2; a second plus before
            // updataValue asks for 4 again.
            mOnProClickLisenter.onAdd(value + 1);
        } else if (v.getId() == R.id.jian) {
            mOnProClickLisenter.onPrep(value - 1);
        }
    }

    public interface OnProClickLisenter {
        void onAdd(int count);

        void onPrep(int count);
    }
}
