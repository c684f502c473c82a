/*
 * Renders the cart bar from a full cart list. updateData filters the list and keeps the kept
 * goods, plus the goods ids of new-customer goods, in two lists, then writes the count and total
 * into the bar. The getters hand out those same list objects, not copies, so what a caller holds
 * changes on the next updateData call. Taps on the cart area and on the checkout text both go to
 * one listener, and nothing happens until it is set.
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
import com.melvavel.common.bean.CartListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cart bar at the bottom of a goods page: cart icon with the number of goods, total price and a
 * checkout button. Counts only goods that are valid, selected and not out of stock.
 */
public class BottomCartView extends RelativeLayout implements View.OnClickListener {
    /**
     * Public, so callers can reach the cart icon directly.
     */
    public ImageView imagView;
    private TextView mCartNumTv;
    private TextView mTotalPriceTv;
    /**
     * Refilled in place by each updateData; getCartValidList and getCouponList both return this
     * instance.
     */
    private final ArrayList<CartListBean> cartValidList = new ArrayList<>();
    /**
     * Goods ids of kept type-1 lines, one entry per kept line.
     */
    private final ArrayList<Integer> newPeopleList = new ArrayList<>();
    private OnClickToOrderListener mOnClickToOrderListener;

    public BottomCartView(Context context) {
        super(context);
        initView(context);
    }

    public BottomCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view with attach set to true, so the children found below live inside
        // it; every constructor calls this.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_cart_view_layout, this, true);
        imagView = view.findViewById(R.id.cart_iv);
        mCartNumTv = view.findViewById(R.id.cart_num_tv);
        mTotalPriceTv = view.findViewById(R.id.total_price_tv);
        view.findViewById(R.id.cart_rl).setOnClickListener(this);
        view.findViewById(R.id.to_order_tv).setOnClickListener(this);
    }

    /**
     * Recounts from the whole cart. New-customer goods (type 1) are also listed by goods id.
     */
    public void updateData(List<CartListBean> list) {
        // Both lists are cleared first, so a null list shows no badge and a total of ￥0.00.
        cartValidList.clear();
        newPeopleList.clear();
        int count = 0;
        double total = 0;
        if (list != null) {
            for (CartListBean bean : list) {
                Integer stock = bean.getStock();
                // A null stock is let through; only a stock of exactly 0 drops the line. Example:
                // valid 1, selection 1 and stock null is counted.
                if (bean.getValid() != 1 || bean.getSelection() != 1 || (stock != null && stock == 0)) {
                    continue;
                }
                cartValidList.add(bean);
                // Sums quantities, not lines: two kept lines of 3 and 2 make the badge show 5.
                count += bean.getNumber();
                // Example: price 4.5 with number 2 adds 9.0; the total stays a double until it is
                // formatted.
                total += bean.getPrice() * bean.getNumber();
                if (bean.getType() == 1) {
                    newPeopleList.add(bean.getGoodsId());
                }
            }
        }
        mCartNumTv.setText(String.valueOf(count));
        // The badge is hidden when nothing is counted.
        mCartNumTv.setVisibility(count > 0 ? VISIBLE : GONE);
        // Locale.US keeps the decimal point a dot whatever the device locale; a total of 12.5
        // shows as ￥12.50.
        mTotalPriceTv.setText(String.format(Locale.US, "￥%.2f", total));
    }

    /**
     * The goods that go to the order page.
     */
    public ArrayList<CartListBean> getCartValidList() {
        // Returns the live list, not a copy.
        return cartValidList;
    }

    /**
     * The goods the cart's coupon rebate is worked out from: the same valid, selected goods.
     */
    public List<CartListBean> getCouponList() {
        // Same list object as getCartValidList.
        return cartValidList;
    }

    public List<Integer> getNewPeopleList() {
        return newPeopleList;
    }

    /**
     * How many kinds of new-customer goods the cart holds.
     */
    public int getNewPeopleNum() {
        // Counts kept type-1 lines, not their quantities.
        return newPeopleList.size();
    }

    public void setmOnClickToOrderListener(OnClickToOrderListener listener) {
        this.mOnClickToOrderListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are dropped.
        if (mOnClickToOrderListener == null) {
            return;
        }
        if (v.getId() == R.id.to_order_tv) {
            mOnClickToOrderListener.toOrder();
        } else if (v.getId() == R.id.cart_rl) {
            mOnClickToOrderListener.toCartView();
        }
    }

    public interface OnClickToOrderListener {
        void toOrder();

        void toCartView();
    }
}
