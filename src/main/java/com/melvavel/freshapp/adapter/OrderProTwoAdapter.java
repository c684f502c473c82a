/*
 * Binds each cart line's cover image, name, formatted price, struck-through market price and item
 * count into a layout supplied by the caller. The cover is loaded through Glide from a fixed host
 * prefix plus the cover path. The price is turned into HTML by FontUtils and rendered with
 * Html.fromHtml. The holder expects the ids pro_iv, name, price, market_price and num.
 */
package com.melvavel.freshapp.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.common.bean.CartListBean;
import com.melvavel.common.utils.FontUtils;
import com.melvavel.freshapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class OrderProTwoAdapter extends BaseQuickAdapter<CartListBean, OrderProTwoAdapter.ProTwoViewHolder> {

    public OrderProTwoAdapter(int layoutResId, @Nullable List<CartListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull ProTwoViewHolder holder, CartListBean bean) {
        String url = "http://oss-cdn.example/" + bean.getCoverImg();
        RequestBuilder drawable = (RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                .load(url)
                .placeholder(R.mipmap.linshi_place)).dontAnimate();
        drawable.into(holder.proImage);

        holder.nameText.setText(bean.getGoodsName());
        // The price's text form from String.valueOf is passed to FontUtils, which returns an HTML
        // string; fromHtml turns that markup into styled text.
        String font = FontUtils.Companion.getPriceFont(String.valueOf(bean.getPrice()));
        holder.priceText.setText(Html.fromHtml(font));
        // The market price is shown as plain text with no currency sign and no formatting.
        holder.marketPriceText.setText(String.valueOf(bean.getMarkingPrice()));
        // The strike-through is set on every bind, so recycled views always carry it.
        holder.marketPriceText.getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // The count sits between a fixed prefix and a unit label, so a number of 3 yields "共3件".
        holder.numText.setText("共" + bean.getNumber() + "件");

    }


    public static class ProTwoViewHolder extends BaseViewHolder {
        public ImageView proImage;
        public TextView nameText, priceText, marketPriceText, numText;

        public ProTwoViewHolder(View view) {
            super(view);
            proImage = view.findViewById(R.id.pro_iv);
            nameText = view.findViewById(R.id.name);
            priceText = view.findViewById(R.id.price);
            marketPriceText = view.findViewById(R.id.market_price);
            numText = view.findViewById(R.id.num);
        }
    }
}
