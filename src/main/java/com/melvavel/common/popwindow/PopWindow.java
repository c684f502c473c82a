/*
 * A popup that dims its activity while it is open. The Builder inflates the layout, sizes the
 * window, copies the dim level, makes the window focusable and outside-touchable, and lets a
 * ViewInterface wire the views before returning it. showAtLocation and showOnTargetBottom apply
 * the dim after showing, and dismiss returns the activity to full alpha.
 */
package com.melvavel.common.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout by {@link Builder}. While it shows, the activity behind is
 * dimmed to the background level (1 = not dimmed); dismissing restores it.
 */
public class PopWindow extends PopupWindow {
    private final Context context;
    /**
     * Copied from the Builder in create. A value of 1 leaves the activity unchanged.
     */
    private float backGroundLevel = 1f;

    private PopWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Gets the inflated layout once, before the window is first shown, to find and wire its views.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId, PopupWindow pop);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(backGroundLevel);
    }

    /**
     * Drops the window down from the anchor's bottom edge.
     */
    public void showOnTargetBottom(View anchor) {
        // Calling showAsDropDown directly would show the window without the dim, so this wrapper
        // adds it.
        showAsDropDown(anchor);
        setWindowAlpha(backGroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        Context base = context;
        // Unwraps ContextWrapper layers until an Activity turns up, for example a theme wrapper
        // around the activity. An application context ends the loop with no activity.
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (!(base instanceof Activity)) {
            // With no activity there is no window to dim, so the popup still shows, just undimmed.
            return;
        }
        Window window = ((Activity) base).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        // The window takes the new alpha only when the changed attributes are set back on it.
        window.setAttributes(params);
    }

    public static class Builder {
        private final Context context;
        /**
         * Has no default, so setView must be called before create.
         */
        private int layoutResId;
        /**
         * Width and height default to wrap content. The layout root's own size parameters are
         * dropped, because the layout is inflated without a parent.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backGroundLevel = 1f;
        /**
         * Leaving this at 0 keeps the platform's default animation.
         */
        private int animStyle = 0;
        private ViewInterface childrenView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Alpha of the activity behind while the window shows, 0 (black) to 1 (unchanged).
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder setChildrenView(ViewInterface childrenView) {
            this.childrenView = childrenView;
            return this;
        }

        /**
         * Inflates the layout and hands it to the children view; a tap outside or back closes
         * the window.
         */
        public PopWindow create() {
            PopWindow pop = new PopWindow(context);
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            pop.setContentView(view);
            pop.setWidth(width);
            pop.setHeight(height);
            pop.backGroundLevel = backGroundLevel;
            if (animStyle != 0) {
                pop.setAnimationStyle(animStyle);
            }
            pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            if (childrenView != null) {
                // Runs after the content view and flags are set, so the callback can still change
                // them through pop.
                childrenView.getChildView(view, layoutResId, pop);
            }
            return pop;
        }
    }
}
