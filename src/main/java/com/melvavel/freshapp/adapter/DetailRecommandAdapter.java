/*
 * Binds recommended products in a detail page: a cover image loaded with Glide from a fixed base
 * address plus the item's path, the name, a styled price and a cart-count badge. Counts come from
 * cartItems, a map keyed by product id that setCartItems replaces, redrawing every row. Tapping a
 * row's cart icon passes the product to the optional OnCartClickListener.
 */
package com.melvavel.freshapp.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.common.bean.CartListBean;
import com.melvavel.common.bean.RecordsBean;
import com.melvavel.common.utils.FontUtils;
import com.melvavel.freshapp.R;

import java.util.List;
import java.util.Map;

public class DetailRecommandAdapter extends BaseQuickAdapter<RecordsBean, BaseViewHolder> {

    private OnCartClickListener listener;
    /**
     * Keys are RecordsBean ids; it is read on every bind, and setCartItems is the path that also
     * refreshes the rows.
     */
    public Map<String, CartListBean> cartItems;

    public DetailRecommandAdapter(int layoutResId, @Nullable List<RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override

    public void convert(@NonNull BaseViewHolder helper, RecordsBean item) {

        String imgPath = "http://oss-cdn.freshapp.example/" + item.getCoverImg();
        // The placeholder shows until the image loads; dontAnimate skips Glide's fade-in.
        com.bumptech.glide.Glide.with(getContext()).load(imgPath).placeholder(R.mipmap.linshi_place).dontAnimate().into((ImageView) helper.getView(R.id.img));
        helper.setText(R.id.sale_name, item.getSaleName());
        String priceRMB = String.valueOf(item.getPrice());
        helper.setText(R.id.price, Html.fromHtml(FontUtils.Companion.getPriceFont(priceRMB)));

        // Writes the count back into the item itself: a matching entry gives its number, while a
        // missing entry or a null or empty map gives 0, clearing any count left from earlier.
        if(cartItems!=null&&cartItems.size()>0){
            CartListBean cartListBean=cartItems.get(item.getId());
            if(cartListBean!=null){
                item.setCartNum(cartListBean.getNumber());
            }else{
                item.setCartNum(0);
            }
        }else{
            item.setCartNum(0);
        }
        // The badge appears only for a positive count, so 0 hides it.
        if (item.getCartNum() > 0) {
            helper.getView(R.id.sum).setVisibility(View.VISIBLE);
            helper.setText(R.id.sum, String.valueOf(item.getCartNum()));
        } else {
            helper.getView(R.id.sum).setVisibility(View.GONE);
        }
        helper.getView(R.id.cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCartClick(item);
                }
            }
        });
    }

    /**
     * Replaces the map and rebinds all rows so every badge follows the new cart contents.
     */
    public void setCartItems(Map<String, CartListBean> cartItems) {
        this.cartItems = cartItems;
        notifyDataSetChanged();
    }

    public void setListener(OnCartClickListener listener) {
        this.listener = listener;
    }

    public interface OnCartClickListener {
        void onCartClick(RecordsBean item);
    }
}
