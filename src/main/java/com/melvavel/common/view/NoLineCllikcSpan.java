/*
 * Keeps ClickableSpan's default link colouring from the super call, then turns the underline off;
 * subclasses supply only onClick.
 */
package com.melvavel.common.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * A clickable span in the link colour without the underline.
 */
public abstract class NoLineCllikcSpan extends ClickableSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
