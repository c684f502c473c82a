/*
 * Drives a title bar with a left icon, title text, right icon, right text and a background
 * container, all inflated from one layout and exposed as public fields. Taps on the two icons go
 * to OnTitleClickListener and taps on the right text go to a separate OnTitleRightTextListener, so
 * a caller can register either one on its own. Each listener is null-checked, so taps on a part
 * with no listener are ignored. The remaining setters configure title text and colour, icon
 * images, left icon visibility and the background colour.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvavel.common.R;

public class CommonTitleView extends RelativeLayout implements View.OnClickListener
{
    public ImageView mLeftIv;
    public TextView mTitle;
    public OnTitleClickListener mOnTitleClickListener;
    public OnTitleRightTextListener mOnTitleRightTextListener;
    public ImageView mRightIv;
    public TextView mRightTv;
    public RelativeLayout mRlBg;


    public CommonTitleView(Context context) {
        super(context);
        initView(context);
    }

    public CommonTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view_name = LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
        mLeftIv = (ImageView) view_name.findViewById(R.id.title_left_iv);
        mTitle = (TextView) view_name.findViewById(R.id.common_title_tv);
        mRightIv = (ImageView) view_name.findViewById(R.id.title_right_iv);
        mRightTv = (TextView) view_name.findViewById(R.id.title_right_tv);
        mRlBg = (RelativeLayout) view_name.findViewById(R.id.common_title_rl);
        // All three clickable parts share this view's onClick, which tells them apart by id.
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.title_left_iv)
        {
            if(mOnTitleClickListener!=null)
            {
                mOnTitleClickListener.onLeftIv();
            }
        }
        else if (id == R.id.title_right_iv)
        {
            // Shares the listener with the left icon, so a caller handling only the left tap must
            // still implement onRightIv.
            if(mOnTitleClickListener!=null)
            {
                mOnTitleClickListener.onRightIv();
            }
        }
        else if (id == R.id.title_right_tv)
        {
            // The right text uses its own listener, so setting only OnTitleClickListener leaves
            // text taps ignored.
            if(mOnTitleRightTextListener!=null)
            {
                mOnTitleRightTextListener.onRightTv();
            }
        }
    }

    public interface OnTitleClickListener
    {
        public void onLeftIv();
        public void onRightIv();
    }

    /*---------------------------设置点击事件监听-----------------*/
    public void setmOnTitleClickListener(OnTitleClickListener listener)
    {
        this.mOnTitleClickListener = listener;
    }

    public void setOnTitleRightTextListener(OnTitleRightTextListener listener)
    {
        this.mOnTitleRightTextListener = listener;
    }
    /*---------------------------设置点击事件监听-----------------*/



    /*---------------init common_title-------------------*/
    public void setmTitle(String title)
    {
        mTitle.setText(title);
    }
    public void setmTitleColor(int color)
    {
        // Takes a colour resource id and resolves it here, unlike setCommonTitleBg, which takes an
        // already resolved colour int; passing a raw colour here can throw
        // Resources.NotFoundException.
        mTitle.setTextColor(getResources().getColor(color));
    }

    public void setLeftIvVisiableStatus(int status)
    {
        // status is a View visibility constant such as VISIBLE, INVISIBLE or GONE; setLeftVisiable
        // does the same.
        mLeftIv.setVisibility(status);
    }

    public void setRightIv(int res)
    {
        mRightIv.setImageResource(res);
    }

    public void setmLeftTitle(int res)
    {
        // Sets the left icon's image from a drawable resource id.
        mLeftIv.setImageResource(res);
    }

    public void setRightTitle(String title)
    {
        mRightTv.setText(title);
    }

    public void setCommonTitleBg(int color)
    {
        // Colours the title bar's container rather than this view itself.
        mRlBg.setBackgroundColor(color);
    }
    public void setLeftVisiable(int status)
    {
        mLeftIv.setVisibility(status);
    }
    public interface OnTitleRightTextListener
    {
        public void onRightTv();
    }
    /*---------------init common_title-------------------*/
}
