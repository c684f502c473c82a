/*
 * Base for popups that inflate a shared picker layout and insert a subclass's content view into
 * either its top container (type 0) or its picker container (any other type), with a matching
 * animation style. The constructor fixes width, height, focus and touch settings, dims the host
 * Activity, then calls initView, initListener and initData in that order. Those hooks run inside
 * the superclass constructor, so subclass field initializers have not run yet. The context is cast
 * to Activity, so it must be one.
 */
package com.melvavel.common.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import com.melvavel.common.R;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {


    public Context context;


    private LinearLayout rlcontainer;

    private View vBgBasePicker;

    private LinearLayout llBaseContentPicker;

    public BasePopupWindow(Context context, int type) {
        super(context);

        this.context = context;

        View popupView = View.inflate(context, R.layout.picker_base, null);

        vBgBasePicker = popupView.findViewById(R.id.v_bg_base_picker);

        rlcontainer= popupView.findViewById(R.id.ll_base_content_top);

        llBaseContentPicker = popupView.findViewById(R.id.ll_base_content_picker);

        // getContentViews is called here, before initView, so its result must not depend on
        // subclass fields.
        if (type == 0) {
            rlcontainer.addView(View.inflate(context, getContentViews(), null));
        } else {
            llBaseContentPicker.addView(View.inflate(context, getContentViews(), null));
        }

        this.setContentView(popupView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);

        this.setTouchable(true);

        this.setOutsideTouchable(true);

        // Dims the Activity as soon as the popup is constructed, not when it is shown; any dismissal
        // restores the alpha.
        changeWindowAlpha(0.7f, context);

        this.setOnDismissListener(() -> changeWindowAlpha(1f, context));

        if (type == 0) {
            this.setAnimationStyle(R.style.popwin_anim);
        } else {
            this.setAnimationStyle(R.style.BottomDialogWindowAnim);
        }

        initView(popupView);

        initListener();

        initData();

        // A tap on the background view reaches onClick and dismisses the popup.
        vBgBasePicker.setOnClickListener(this);
    }


    /**
     * 利用系统Resources估算状态栏高度（25dp），不依赖于activity
     */
    private int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        // With density 3.0 this gives 75 pixels; at 2.625 it gives 65.625, rounded to 66.
        return Math.round(25 * density);
    }


    public abstract int getContentViews();


    public abstract void initView(View contentView);




    public abstract void initListener();


    public abstract void initData();



    @Override
    public void onClick(View v) {
        // Only the background view is handled; other views given this listener do nothing unless a
        // subclass overrides onClick.
        if (v.getId() == R.id.v_bg_base_picker) {
            dismiss();
        }
    }


    /**
     * 改变Activity的透明度
     *
     * @param alpha   0-1
     * @param context
     */
    public static void changeWindowAlpha(float alpha, Context context) {
        Activity activity = (Activity) context;

        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();

        layoutParams.alpha = alpha;

        activity.getWindow().setAttributes(layoutParams);
    }


    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 获取anchor在屏幕的可见区域
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // From API 24 the height becomes the space below the anchor's visible bottom:
            // heightPixels 2000 and rect.bottom 300 give 1700. The height stays set for later
            // shows.
            this.setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }

        super.showAsDropDown(anchor);
    }


    /**
     * Activity显示的弹窗
     *
     * @param viewId 布局id
     */
    public void showAtLocation(@LayoutRes int viewId) {

        // The window token comes from the Activity's attached content view, which shows that
        // layout.
        View view = ((Activity) context).findViewById(android.R.id.content);

        // Horizontally centred at the top of the content view, with no offset.
        showAtLocation(view, Gravity.CENTER | Gravity.TOP, 0, 0);

    }

    public void showFormTop(View view){
        // Aligned to the left and pushed down by the estimated status bar height so it starts
        // below the bar.
        showAtLocation(view, Gravity.LEFT | Gravity.TOP, 0,getStatusBarHeight());
    }

}
