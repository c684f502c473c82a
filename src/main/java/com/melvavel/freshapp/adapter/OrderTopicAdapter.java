/*
 * Lists products with a cover, name, price and a CartView stepper. On each bind it looks up the
 * product's id in cartMap and writes the quantity found into the bean through setCartNum. The
 * stored count therefore reflects the map as of the last bind. CartView shows the count when it is
 * above zero and its add state otherwise. Add and reduce taps are only forwarded to
 * OnCartChangeListener with the position CartView supplies and the bean. In the shown code, counts
 * change only when a new map arrives through setCartMap, which rebinds every row.
 */
package com.melvavel.freshapp.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.common.bean.CartListBean;
import com.melvavel.common.bean.RecordsBean;
import com.melvavel.common.view.CartView;
import com.melvavel.freshapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;
import java.util.Map;

public class OrderTopicAdapter extends BaseQuickAdapter<RecordsBean, OrderTopicAdapter.OrderTopicViewHolder> {

    /**
     * Keyed by product id string, matched against RecordsBean.getId().
     */
    public Map<String, CartListBean> cartMap;
    private OnCartChangeListener listener;

    public OrderTopicAdapter(int layoutResId, @Nullable List<RecordsBean> data) {
        super(layoutResId, data);

    }

    @Override
    public void convert(@NonNull OrderTopicViewHolder holder, RecordsBean bean) {
        String url = "http://oss-cdn.example/" + bean.getCoverImg();

        RequestBuilder drawable = (RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                .load(url)
                .placeholder(R.mipmap.linshi_place)).dontAnimate();
        drawable.into(holder.imageView);

        holder.titleText.setText(bean.getSaleName());
        // The price is prefixed with a full-width yen sign and otherwise shown as stored.
        holder.priceText.setText("￥" + bean.getPrice());

        // The three cases are a null or empty map, an id missing from the map, and a match. The
        // first two give 0; a match copies the line's number, so a map holding id "7" with number
        // 2 gives bean "7" a count of 2.
        if (cartMap != null && cartMap.size() > 0) {
            CartListBean cartBean = cartMap.get(bean.getId());
            if (cartBean != null) {
                bean.setCartNum(cartBean.getNumber());
            } else {
                bean.setCartNum(0);
            }
        } else {
            bean.setCartNum(0);
        }

        // This is the same view the holder already keeps as cartView; it is fetched again by id.
        CartView cartView = (CartView) holder.getView(R.id.cart_view);

        Log.i("gggg", "item---num::" + bean.getCartNum());
        // Any count of 1 or more shows the quantity; zero or less shows the plain add state.
        if (bean.getCartNum() > 0) {
            cartView.hideCartShow(bean.getCartNum());
        } else {
            cartView.setCartShow();
        }

        // A fresh listener is set on every bind so that a recycled CartView reports the bean
        // currently bound, not the one it showed before.
        holder.cartView.setOnCartClickListener(new CartView.OnCartClickListener() {


            @Override
            public void onAddClick(int position) {
                if (listener != null) {
                    // The position comes from CartView's callback, not from the adapter's own
                    // position lookup.
                    listener.onAdd(position, bean);
                }

            }

            @Override
            public void onReduce(int position) {
                if (listener != null) {
                    listener.onReduce2(position, bean);
                }

            }
        });
    }


    /**
     * Replacing the map triggers a full rebind, because every row's count is recomputed from it in
     * convert.
     */
    public void setCartMap(Map<String, CartListBean> map) {
        this.cartMap = map;
        notifyDataSetChanged();
    }

    public void setListener(OnCartChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCartChangeListener {
        void onAdd(int position, RecordsBean bean);

        void onReduce2(int position, RecordsBean bean);
    }

    public static class OrderTopicViewHolder extends BaseViewHolder {
        public ImageView imageView;

        public TextView titleText, priceText;

        public CartView cartView;

        public OrderTopicViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.bao_iv);
            titleText = view.findViewById(R.id.bao_txt);
            priceText = view.findViewById(R.id.bao_price);
            cartView = view.findViewById(R.id.cart_view);
        }
    }
}
