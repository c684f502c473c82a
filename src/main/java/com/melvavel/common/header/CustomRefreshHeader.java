/*
 * Pull-to-refresh header that reuses the library's classic header layout but hides every default
 * part, which leaves a blank header area.
 */
package com.melvavel.common.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.common.R;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.header.ClassicsHeader;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class CustomRefreshHeader extends ClassicsAbstract<ClassicsHeader> implements RefreshHeader {

    public TextView mLastUpdateText;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    /**
     * Only calls super, so a header built this way skips the inflation and hiding done by the
     * two-argument constructor.
     */
    public CustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Binds the inherited arrow, progress and title views, and a missing id makes findViewById
        // return null so the next setVisibility call throws.
        View.inflate(context, R.layout.srl_classics_header, this);
        mArrowView = (ImageView) findViewById(R.id.srl_classics_arrow);
        mProgressView = (ImageView) findViewById(R.id.srl_classics_progress);
        mTitleText = (TextView) findViewById(R.id.srl_classics_title);
        mLastUpdateText = (TextView) findViewById(R.id.srl_classics_update);

        // 隐藏默认的箭头、进度和文字
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(GONE);
        // INVISIBLE keeps the text views' space where GONE would not, so the header keeps its
        // height.
        mTitleText.setVisibility(INVISIBLE);
        mLastUpdateText.setVisibility(INVISIBLE);
    }
}
