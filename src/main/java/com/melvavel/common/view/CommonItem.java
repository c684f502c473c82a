/*
 * Builds a settings-style row with a title, subtitle, arrow, a picture and a second image, all
 * inflated from one layout and exposed as public fields. Only the rl_view container listens for
 * clicks and passes them to an optional listener's onClickItem. The setters change text, the
 * arrow's visibility, the enabled state, and show the picture or second image when called.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvavel.common.R;

public class CommonItem extends RelativeLayout implements View.OnClickListener{

    public TextView mTitle;
    public TextView mSubTitle;
    public ImageView mImg;
    public RelativeLayout mRl;
    private  OnClickCommonListener mOnClickCommonListener;
    public ImageView mIv;
    public ImageView mFuImag;


    public CommonItem(Context context) {
        super(context);
        initView(context);
    }

    public CommonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context)
    {
        View view_name = LayoutInflater.from(context).inflate(R.layout.common_item_layout,this,true);
        mTitle = (TextView) view_name.findViewById(R.id.common_id);
        mSubTitle = (TextView) view_name.findViewById(R.id.subtitle);
        mImg = (ImageView) view_name.findViewById(R.id.arrow);
        mRl = (RelativeLayout) view_name.findViewById(R.id.rl_view);
        mIv = (ImageView) view_name.findViewById(R.id.user_pic);
        mFuImag = (ImageView) view_name.findViewById(R.id.fu_img);
        // Only the container is wired, so clicks reach onClickItem only when they land on it, and
        // setEnable controls whether they do.
        mRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.rl_view)
        {
            if(mOnClickCommonListener!=null)
            {
                mOnClickCommonListener.onClickItem();
            }
        }
    }

    public void setTitle(String title)
    {
        mTitle.setText(title);
    }

    public void setSubTitle(String subtitle)
    {
        mSubTitle.setText(subtitle);
    }

    /**
     * INVISIBLE keeps the arrow's space, so the title and subtitle do not shift when it
     * disappears.
     */
    public void setArrowGone()
    {
        mImg.setVisibility(View.INVISIBLE);
    }

    public void setEnable(boolean isEnable)
    {
        // A disabled container stops delivering clicks, so onClickItem does not fire; the other
        // children keep their own state.
        mRl.setEnabled(isEnable);
    }

    public void setImg(Bitmap bitmap)
    {
        // The picture is made visible before the bitmap is set, so a single call both shows and
        // fills it.
        mIv.setVisibility(View.VISIBLE);
        mIv.setImageBitmap(bitmap);

    }

    public void setOnClickCommonListener(OnClickCommonListener listener)
    {
        this.mOnClickCommonListener = listener;
    }

    public void setFuImagVisiable()
    {
        // Only shows the image; this class offers no setter that hides it again.
        mFuImag.setVisibility(View.VISIBLE);
    }
    public interface OnClickCommonListener
    {
        public void onClickItem();
    }

}
