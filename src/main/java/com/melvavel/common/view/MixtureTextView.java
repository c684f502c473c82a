/*
 * Adds no behaviour of its own. All three constructors pass straight to AppCompatTextView, so it
 * measures and draws exactly like that view, and any leading space comes only from the text set on
 * it.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for a coupon name whose text may start with a placeholder space for a tag.
 */
public class MixtureTextView extends AppCompatTextView {
    public MixtureTextView(Context context) {
        super(context);
    }

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
