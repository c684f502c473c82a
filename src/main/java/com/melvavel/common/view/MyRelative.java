/*
 * A RelativeLayout with no overrides: the constructors only forward to the parent, so layout and
 * touch handling are those of RelativeLayout.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout that holds the map on the shop map page.
 */
public class MyRelative extends RelativeLayout {
    public MyRelative(Context context) {
        super(context);
    }

    public MyRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
