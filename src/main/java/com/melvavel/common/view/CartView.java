/*
 * Switches a cart control between two states: a single cart icon, or a row holding the jia and
 * jian images around a number. A tap on the icon sets count to 1 and jia increments it, and each
 * reports the value through onAddClick; jian reports the current count through onReduce and leaves
 * it unchanged. Clicks never change what is shown. Callers move between the states with
 * setCartShow, which shows the icon and resets count to 0, and hideCartShow(value), which shows
 * the row and writes the value to both count and the text.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvavel.common.R;

public class CartView extends RelativeLayout implements View.OnClickListener{
    public ImageView mCartIv;
    /**
     * Shared by all click branches and by the two state setters; getValue returns it.
     */
    public int count = 0;
    public LinearLayout mRl;
    public TextView mValue;
    public ImageView mJia;
    public ImageView mJian;
    public  OnCartClickListener mOnCartClickListener;

    public CartView(Context context) {
        super(context);
        initView(context);
    }

    public CartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        View view_name = LayoutInflater.from(context).inflate(R.layout.cart_layout,this,true);
        mCartIv = (ImageView) view_name.findViewById(R.id.cart_iv);
        mJia = (ImageView) view_name.findViewById(R.id.jia);
        mJian = (ImageView) view_name.findViewById(R.id.jian);
        mValue = (TextView) view_name.findViewById(R.id.value);
        mRl = (LinearLayout) view_name.findViewById(R.id.rl_show);
        mCartIv.setOnClickListener(this);
        mJia.setOnClickListener(this);
        mJian.setOnClickListener(this);
        // The first draw shows 0, matching the initial count, until hideCartShow writes a value.
        mValue.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cart_iv)
        {
            // The icon is shown only while count is 0 after setCartShow, so this sets count to 1
            // instead of incrementing.
            count = 1;
            if(mOnCartClickListener!=null)
            {
                mOnCartClickListener.onAddClick(1);
            }
        }
        else if (id == R.id.jia)
        {
            // Example: after hideCartShow(3) a jia tap makes count 4 and sends 4, but the text
            // still reads 3 until hideCartShow(4) is called.
            count++;
            if(mOnCartClickListener!=null)
            {
                mOnCartClickListener.onAddClick(count);
            }
        }
        else if (id == R.id.jian)
        {
            // Count is not lowered here; the listener receives the current value, and only
            // hideCartShow or setCartShow change count or the display.
            if(mOnCartClickListener!=null)
            {
                mOnCartClickListener.onReduce(count);
            }
        }
    }

    public void setCartShow()
    {
        count = 0;
        mCartIv.setVisibility(VISIBLE);
        mRl.setVisibility(GONE);
    }

    /**
     * Keeps count and the shown number equal; passing 0 still shows the row with 0 rather than
     * returning to the icon state.
     */
    public void hideCartShow(int value)
    {
        count = value;
        mCartIv.setVisibility(GONE);
        mRl.setVisibility(VISIBLE);
        update(value);
    }
    private void update(int value)
    {
        mValue.setText(String.valueOf(value));
    }
    public int getValue()
    {
        return count;
    }
    public void setOnCartClickListener(OnCartClickListener listener)
    {
        this.mOnCartClickListener = listener;
    }
    public interface  OnCartClickListener
    {
        public void onAddClick(int value);
        public  void onReduce(int value);
    }
}
