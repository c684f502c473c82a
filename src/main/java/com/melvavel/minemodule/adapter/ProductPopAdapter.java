/*
 * Binds order goods to product rows inside a BaseQuickAdapter list, showing each row's cover
 * image, shop name, price and quantity. ProductViewHolder looks up the row's views once in its
 * constructor, and convert then fills those cached views for each item.
 */
package com.melvavel.minemodule.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvavel.minemodule.R;
import com.melvavel.minemodule.net.model.OrderGoodBean;

import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class ProductPopAdapter extends BaseQuickAdapter<OrderGoodBean, ProductPopAdapter.ProductViewHolder> {
    public ProductPopAdapter(int layoutResId, @Nullable List<OrderGoodBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull ProductPopAdapter.ProductViewHolder helper, OrderGoodBean item) {
        // The cover image field holds only a path, which is appended to a fixed base URL prefix.
        String url = "http://oss-cdn.example/" + item.getCoverImg();
        // Shows a placeholder while the image loads, and dontAnimate skips the fade-in so recycled
        // rows swap images at once.
        RequestBuilder transition = (RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(getContext()).load(url)
                .placeholder(com.melvavel.minemodule.R.drawable.img1))
                .dontAnimate();
        transition.into(helper.image);
        helper.name.setText(item.getShopName());
        // Price gets a yuan sign and quantity an "x" prefix; a number of 2, for example, shows as
        // "x2".
        helper.price.setText("￥" + item.getPrice());
        helper.num.setText("x" + item.getNumber());
    }

    public static class ProductViewHolder extends BaseViewHolder {

        public RoundedImageView image;
        public TextView name;
        public TextView price;
        public TextView linePrice;
        public TextView num;

        public ProductViewHolder(View view) {
            super(view);
            image = view.findViewById(com.melvavel.minemodule.R.id.pro_iv);
            name = view.findViewById(com.melvavel.minemodule.R.id.name);
            price = view.findViewById(com.melvavel.minemodule.R.id.price);
            linePrice = view.findViewById(com.melvavel.minemodule.R.id.line_price);
            num = view.findViewById(com.melvavel.minemodule.R.id.num);
        }
    }
}
