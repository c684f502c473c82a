/*
 * Store-picker dialog that lists nearby stores and returns the user's choice through
 * OnSelectClickListener. The constructor sets up the views from the data. With no stores it shows
 * the no-shop panel and turns the main button into a route to other stores. Otherwise it fills the
 * RecyclerView with a LocationAdapter and tracks the chosen store in mNearBean. onClick turns the
 * confirm, other-location and close views into onConfirm, onToOther and onClose calls, and
 * onCreate sizes the window. The listener can be set after construction, because every handler
 * reads it at click time.
 */
package com.melvavel.freshapp.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melvavel.common.bean.NearBean;
import com.melvavel.common.dialog.BaseDialog;
import com.melvavel.freshapp.R;
import com.melvavel.freshapp.adapter.LocationAdapter;

import java.util.List;

public class LocationDialog extends BaseDialog implements View.OnClickListener {
    public RecyclerView mRv;
    public TextView mTitle;

    public ImageView mCloseIv;
    public TextView mBtn, mOther;
    public RelativeLayout mNoShopRl;
    public LinearLayout mParentRl;
    private List<NearBean> mList;
    private OnSelectClickListener mOnSelectClickListener;
    private Context context;

    private NearBean mNearBean;

    public LocationDialog(@NonNull Context context, List<NearBean> mDatas, boolean isSpecialPrice) {
        super(context);
        this.context = context;
        this.mList = mDatas;

        setOnCancelable(false);
        setOnCanceledOnTouchOutside(false);
        // mNoShopRl, mBtn and the other views are used here in the constructor, so they must
        // already be bound by initView while super(context) runs. A null list is treated as an
        // empty one.
        if (mDatas == null || mDatas.size() == 0) {
            mNoShopRl.setVisibility(View.VISIBLE);
            mParentRl.setBackgroundResource(R.mipmap.shop_location_select_bg);
            mOther.setVisibility(View.GONE);
            mBtn.setVisibility(View.VISIBLE);
            mBtn.setText("选择其他门店");
            // Replaces the listener that initView put on mBtn, so in the empty case the button
            // calls onToOther instead of confirming. mOther is hidden because it would do the same
            // thing.
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectClickListener != null) {
                        mOnSelectClickListener.onToOther();
                    }
                }
            });
            // Returning here leaves mRv without an adapter and mNearBean null.
            return;
        }
        // With special pricing, the no-shop panel is shown together with the list. Otherwise the
        // background depends on the store count: 2 stores use loaction_select_bg and 1 store uses
        // shop_location_select_bg.
        if (isSpecialPrice) {
            mNoShopRl.setVisibility(View.VISIBLE);
            mParentRl.setBackgroundResource(R.mipmap.shop_location_select_bg);
        } else {
            mNoShopRl.setVisibility(View.GONE);
            if (mDatas.size() > 1) {
                mParentRl.setBackgroundResource(R.mipmap.loaction_select_bg);
            } else {
                mParentRl.setBackgroundResource(R.mipmap.shop_location_select_bg);
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        LocationAdapter mAdapter = new LocationAdapter(mList);
        mRv.setAdapter(mAdapter);
        // Defaults the selection to the first store, so confirming without tapping a row sends
        // item 0. The list is non-empty at this point, so position 0 exists.
        mNearBean = mAdapter.getItem(0);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Keeps the tapped bean for onConfirm and passes the new index to the adapter. The
                // cast holds because the adapter was built from a List<NearBean>.
                LocationDialog.this.mNearBean = (NearBean) adapter.getItem(position);
                mAdapter.setCurrentIndex(position);
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.location_select_dialog;
    }

    @Override
    public void initView() {
        mRv = findViewById(R.id.location_rv);
        mTitle = findViewById(R.id.title);
        mCloseIv = findViewById(R.id.close_iv);
        mBtn = findViewById(R.id.confirm_button);
        mOther = findViewById(R.id.other_location);
        mNoShopRl = findViewById(R.id.no_shop_rl);
        mParentRl = findViewById(R.id.dialog_rl_bg);

        mBtn.setOnClickListener(this);
        mOther.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case does nothing while no listener is set, and none of them dismisses the dialog
        // itself; hideDialog is there for callers to do that.
        switch (v.getId()) {
            case R.id.confirm_button:
                if (mOnSelectClickListener != null) {
                    mOnSelectClickListener.onConfirm(mNearBean);
                }
                break;
            case R.id.other_location:
                if (mOnSelectClickListener != null) {
                    mOnSelectClickListener.onToOther();
                }
                break;
            case R.id.close_iv:
                if (mOnSelectClickListener != null) {
                    mOnSelectClickListener.onClose();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        final Display display = windowManager.getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 80% of the display width, truncated to an int: a 1080 px wide screen gives an
        // 864 px wide dialog. Height follows the content.
        attributes.width = (int) (outMetrics.widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void hideDialog() {
        dismiss();
    }

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.mOnSelectClickListener = onSelectClickListener;
    }

    public interface OnSelectClickListener {
        void onConfirm(NearBean nearBean);

        void onToOther();

        void onClose();
    }
}
