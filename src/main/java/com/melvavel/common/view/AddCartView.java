/*
 * Wraps an inflated cart icon and a numeric badge from the QBadgeView library, which is bound to
 * the cart_num container. Each tap on the icon increments a public counter and reports the new
 * value to an optional listener. Taps do not redraw the badge: callers set the display themselves,
 * with setCartShow resetting the counter and hiding the badge, and hideCartShow(value) storing the
 * value and showing it on the badge. Every constructor requires API 23 because initView resolves
 * the badge colour with Context.getColor.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.melvavel.common.R;

import q.rorbin.badgeview.QBadgeView;

public class AddCartView extends RelativeLayout implements View.OnClickListener
{
    private ImageView mCartIv;
    /**
     * Running tap total, raised by onClick and overwritten by setCartShow and hideCartShow;
     * public, so callers can also read or assign it directly.
     */
    public int count = 0;
    private RelativeLayout mCartCl;
    private QBadgeView mBadgeView;
    private RelativeLayout mCartNum;
    private Context mContext;
    public  OnAddCartClickListener mOnCartClickListener;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public AddCartView(Context context) {
        super(context);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public AddCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public AddCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView(Context context)
    {
            this.mContext = context;
            // With attachToRoot true, the layout's root is added as a child of this view and the
            // returned view is this view, so the lookups below search the inflated children.
            View view_name = LayoutInflater.from(context).inflate(R.layout.add_cart_view_layout, this, true);
            mCartIv = (ImageView) view_name.findViewById(R.id.cart_iv);
            mCartCl = (RelativeLayout) view_name.findViewById(R.id.cart_cl);
            mCartNum = (RelativeLayout) view_name.findViewById(R.id.cart_num);
            // The badge is attached to mCartNum rather than to the icon, so it appears over that
            // container; it stays on screen until setCartShow hides it.
            mBadgeView = (QBadgeView) new QBadgeView(mContext)
                    .bindTarget(mCartNum)
                    .setBadgeBackgroundColor(mContext.getColor(R.color.c1))//设置背景颜色
                    .setShowShadow(false);
            mCartIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.cart_iv)
        {
            // Example: after hideCartShow(2) a tap makes count 3 and sends 3, while the badge
            // still reads 2 until hideCartShow is called again.
            count++;
            if(mOnCartClickListener!=null)
            {
                mOnCartClickListener.onAddClick(count);
            }
        }
    }
    public void setCartShow()
    {
        count = 0;
        mBadgeView.setVisibility(GONE);
    }

    /**
     * Shows the badge pinned to the top end corner with the given number and syncs count, so the
     * next tap continues from this value.
     */
    public void hideCartShow(int value)
    {
        count = value;
        mBadgeView.setVisibility(VISIBLE);
        mBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        mBadgeView.setBadgeNumber(value);
    }

    public void setOnAddCartClickListener(OnAddCartClickListener listener)
    {
        this.mOnCartClickListener = listener;
    }
    public interface OnAddCartClickListener
    {
        public void onAddClick(int value);
    }

    /**
     * Only the icon's clickable flag is changed, so passing false stops the taps that drive
     * onClick while this container's own flag is left unchanged.
     */
    @Override
    public void setClickable(boolean clickable)
    {
        mCartIv.setClickable(clickable);
    }
}
