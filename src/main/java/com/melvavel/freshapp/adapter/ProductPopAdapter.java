/*
 * Binds each cart line's cover into a rounded image, along with its name, a yen-prefixed price and
 * an item count, into a layout supplied by the caller. The cover is loaded through Glide from a
 * fixed host prefix plus the cover path, with img1 as the placeholder. The holder expects the ids
 * pro_iv, name, price, line_price and num.
 */
package com.melvavel.freshapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvavel.common.bean.CartListBean;
import com.melvavel.freshapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class ProductPopAdapter extends BaseQuickAdapter<CartListBean, ProductPopAdapter.ProductViewHolder> {

    public ProductPopAdapter(int layoutResId, @Nullable List<CartListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull ProductViewHolder holder, CartListBean bean) {
        // Java string concatenation turns a null cover path into "null" in the URL.
        String url = "http://oss-cdn.example/" + bean.getCoverImg();
        // dontAnimate makes the loaded cover replace the placeholder without a fade, and each bind
        // replaces the recycled view's previous request.
        RequestBuilder drawable1 = (RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.img1)).dontAnimate();

        drawable1.into(holder.image);

        holder.nameText.setText(bean.getGoodsName());
        // The price follows a full-width yen sign as stored, with no rounding or formatting.
        holder.priceText.setText("￥" + bean.getPrice());

        // The count sits between a fixed prefix and a unit label, so a number of 2 yields "共2件".
        holder.numText.setText("共" + bean.getNumber() + "件");
    }

    public static class ProductViewHolder extends BaseViewHolder {
        /**
         * RoundedImageView clips the loaded cover to the corner settings declared in the item
         * layout.
         */
        public RoundedImageView image;
        public TextView nameText, priceText, numText, linePriceText;

        public ProductViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.pro_iv);
            nameText = view.findViewById(R.id.name);
            priceText = view.findViewById(R.id.price);
            linePriceText = view.findViewById(R.id.line_price);
            numText = view.findViewById(R.id.num);

        }
    }
}
