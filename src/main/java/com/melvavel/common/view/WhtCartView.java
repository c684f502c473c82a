/*
 * Shows a cart icon with a count badge. A tap on the icon raises count and reports the new value
 * to OnAddCartClickListener without touching the badge. hideCartShow(n) sets count to n and shows
 * n on the badge, while setCartShow() zeroes count and hides the badge.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvavel.common.R;

/**
 * 购物车视图
 * 点击添加    角标+1
 * 进入购物车  角标删除
 * 修改购物车数量  传数量
 */

public class WhtCartView extends RelativeLayout implements View.OnClickListener {

    public int count = 0;
    private ImageView mCartIv;
    private TextView mCartNumTv;
    public OnAddCartClickListener mOnCartClickListener;

    public WhtCartView(Context context) {
        super(context);
        initView(context);
    }

    public WhtCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhtCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.add_cart_view_layout, this, true);
        mCartIv = view.findViewById(R.id.cart_iv);
        mCartNumTv = view.findViewById(R.id.cart_num_tv);
        mCartIv.setOnClickListener(this);
    }

    public void setOnAddCartClickListener(OnAddCartClickListener onAddCartClickListener) {
        mOnCartClickListener = onAddCartClickListener;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Applies clickability to the icon only, without calling super, because the icon carries
        // the click listener; the layout itself is left as it was.
        mCartIv.setClickable(clickable);
    }

    public interface OnAddCartClickListener {
        void onAddClick(int count);
    }

    public void setCartShow() {
        count = 0;
        mCartNumTv.setVisibility(View.GONE);
    }

    public void hideCartShow(int count) {
        this.count = count;
        mCartNumTv.setVisibility(View.VISIBLE);
        mCartNumTv.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cart_iv) {
            // count is raised before the callback, so after hideCartShow(3) a tap reports 4. The
            // badge keeps showing 3 until hideCartShow is called again.
            count++;
            if (mOnCartClickListener != null) {
                mOnCartClickListener.onAddClick(count);
            }
        }

    }
}
