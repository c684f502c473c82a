/*
 * Builds a compound view from one layout, holding a label, an image and a numeric badge. Callers
 * set the label text, the image resource and the badge count separately.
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

public class TextDotView extends RelativeLayout {

    private TextView mTv;
    private TextView mDot;
    private ImageView mImage;
    private Context mContext;

    public TextDotView(Context context) {
        super(context);
        initView(context);
    }

    public TextDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.text_dot_view, this, true);
        mTv = inflate.findViewById(R.id.txt_dot_tv);
        mDot = inflate.findViewById(R.id.cart_num_tv);
        mImage = inflate.findViewById(R.id.img_dot);

    }

    /**
     * Counts above 99 show "99+", 1 to 99 show the number itself, and zero or negative counts hide
     * the badge. For example, 150 gives "99+", 7 gives "7" and 0 hides it.
     */
    public void setDot(int num) {
        if (num > 0) {
            if (num > 99) {
                mDot.setText("99+");
            } else {
                mDot.setText(String.valueOf(num));
            }
            mDot.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
            mDot.setVisibility(GONE);
        }
    }

    public void setTv(String note) {
        mTv.setText(note);
    }

    public void setDrawableImg(int resImg) {
        mImage.setImageResource(resImg);
    }
}
