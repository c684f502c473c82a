/*
 * Shows only the cover image of each cart line, loaded through Glide from a fixed host prefix plus
 * the cover path. The caller supplies the layout, which must contain pro_iv.
 */
package com.melvavel.freshapp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.common.bean.CartListBean;
import com.melvavel.freshapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class OrderProAdapter extends BaseQuickAdapter<CartListBean, OrderProAdapter.ProViewHolder> {

    public OrderProAdapter(int layoutResId, @Nullable List<CartListBean> data) {
        super(layoutResId, data);

    }


    @Override
    public void convert(@NonNull ProViewHolder holder, CartListBean bean) {
        // Java string concatenation turns a null cover path into "null", which then becomes part
        // of the requested URL.
        String url = "http://oss-cdn.example/" + bean.getCoverImg();

        // Each bind starts a new request on the same ImageView, replacing the load for whatever
        // row the recycled holder showed before.
        RequestBuilder drawable = (RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                .load(url)
                .placeholder(R.mipmap.linshi_place)).dontAnimate();
        drawable.into(holder.proImage);

    }


    public static class ProViewHolder extends BaseViewHolder {
        public ImageView proImage;

        public ProViewHolder(View view) {
            super(view);
            proImage = view.findViewById(R.id.pro_iv);
        }
    }
}
