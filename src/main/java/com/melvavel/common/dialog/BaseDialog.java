/*
 * Base for dialogs that subclasses fill in by giving a layout resource and a view setup hook. Each
 * constructor picks the theme and screen position, then inflates the layout at once. onCreate runs
 * when the dialog is first shown and applies the cancel flags, gravity and width. Those flags are
 * read only in onCreate, so the setters take effect only if they are called before the first show.
 */
package com.melvavel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvavel.common.R;

public abstract class BaseDialog extends Dialog {

    /**
     * By default both the back key and a touch outside close the dialog.
     */
    private boolean isCancelable = true;
    private boolean isCanceledOnTouchOutside = true;
    private boolean isFullWith = false;

    public BaseDialog(Context context) {
        super(context, R.style.CustomDialog);
        initBaseView();
    }

    public enum LocationView {CENTER, TOP, BOTTOM}

    private LocationView locationView = LocationView.CENTER;

    public BaseDialog(Context context, LocationView locationView) {
        super(context, R.style.CustomDialog);
        this.locationView = locationView;
        initBaseView();
    }

    public BaseDialog(Context context, LocationView locationView, int themeResId) {
        super(context, themeResId);
        this.locationView = locationView;
        initBaseView();
    }

    /**
     * This runs inside the constructor, so layoutId and initView execute before any subclass field
     * initializer or subclass constructor body, and they must not rely on subclass state.
     */
    private void initBaseView() {
        setContentView(layoutId());
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setCancelable(isCancelable);
        this.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

//        dialog的显示位置
        Window window = this.getWindow();
        // A null locationView makes this switch throw, so constructors must not be given null.
        switch (locationView) {
            case TOP:
                window.setGravity(Gravity.TOP);
                break;
            case BOTTOM:
                window.setGravity(Gravity.BOTTOM);
                break;
            case CENTER:
                window.setGravity(Gravity.CENTER);
                break;
        }

//        dialog的占屏幕的比例
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes();
        // Without full width the width is three quarters of the display width in pixels,
        // truncated: on a display 1080 pixels wide, 1080 * 0.75 gives 810.
        if (isFullWith) {
            //占据屏幕全宽
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            //占据3/4的屏宽
            p.width = (int) (dm.widthPixels * 0.75);
        }


        // Height follows the content, so only the width is forced.
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    public abstract void initView();

    public abstract int layoutId();

    /**
     * 设置宽度占满
     *
     * @param fullWith true：宽度占满，false：默认宽度
     */
    public void setFullWith(boolean fullWith) {
        isFullWith = fullWith;
    }

    /**
     * 设置点击返回键是否可以关闭浮动框
     */
    public void setOnCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    /**
     * 设置点击Touch 外部是否可以关闭浮动框
     */
    public void setOnCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = canceledOnTouchOutside;
    }
}
