// Stand-in for MultipleStatusView (com.classic.common): a RelativeLayout that shows either its
// content (the children declared in the layout) or one of its empty / error / loading views.
// A layout picks those views with app:emptyView, app:errorView, app:loadingView (layout
// references); without one a plain view is built here.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's overloads that take a layout id or view, and its retry click listener, are absent
 * here.
 */
public class MultipleStatusView extends RelativeLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    /**
     * No no-network state here, unlike the library's STATUS_NO_NETWORK and showNoNetwork.
     */
    public static final int STATUS_ERROR = 3;

    /** Visibility of each content view when the content was last hidden, restored by showContent. */
    private final Map<View, Integer> contentVisibility = new HashMap<>();
    private final View[] statusViews = new View[4];
    private final int[] statusLayouts = new int[4];
    private int viewStatus = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // read by name, so the attributes need no styleable of a particular R class
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int status = "loadingView".equals(name) ? STATUS_LOADING
                    : "emptyView".equals(name) ? STATUS_EMPTY
                    : "errorView".equals(name) ? STATUS_ERROR : STATUS_CONTENT;
            if (status != STATUS_CONTENT) {
                statusLayouts[status] = attrs.getAttributeResourceValue(i, 0);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent();
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showContent() {
        show(STATUS_CONTENT);
    }

    public void showLoading() {
        show(STATUS_LOADING);
    }

    public void showEmpty() {
        show(STATUS_EMPTY);
    }

    public void showError() {
        show(STATUS_ERROR);
    }

    private void show(int status) {
        if (status != STATUS_CONTENT && statusViews[status] == null) {
            statusViews[status] = createStatusView(status);
            addView(statusViews[status], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childStatus = statusOf(child);
            if (childStatus != STATUS_CONTENT) {
                child.setVisibility(childStatus == status ? VISIBLE : GONE);
            } else if (status == STATUS_CONTENT) {
                Integer visibility = contentVisibility.remove(child);
                child.setVisibility(visibility != null ? visibility : child.getVisibility());
            } else if (viewStatus == STATUS_CONTENT || !contentVisibility.containsKey(child)) {
                contentVisibility.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
        viewStatus = status;
    }

    private int statusOf(View child) {
        for (int i = 1; i < statusViews.length; i++) {
            if (statusViews[i] == child) {
                return i;
            }
        }
        return STATUS_CONTENT;
    }

    private View createStatusView(int status) {
        if (statusLayouts[status] != 0) {
            return LayoutInflater.from(getContext()).inflate(statusLayouts[status], this, false);
        }
        if (status == STATUS_LOADING) {
            RelativeLayout loading = new RelativeLayout(getContext());
            ProgressBar progress = new ProgressBar(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            loading.addView(progress, lp);
            return loading;
        }
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(status == STATUS_EMPTY ? "暂无内容" : "加载失败");
        return text;
    }
}
