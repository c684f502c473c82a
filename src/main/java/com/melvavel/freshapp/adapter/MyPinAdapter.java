/*
 * Banner adapter that turns each BannerConfigItem into a full-size page holding one ImageView
 * built in code. Binding loads the first URL in the item's image list, prefixed with a fixed host,
 * through Glide with a placeholder. Items whose list is null or empty issue no load request, so
 * their view is left as it was.
 */
package com.melvavel.freshapp.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvavel.common.bean.BannerConfigItem;
import com.melvavel.freshapp.R;
import com.youth.banner.adapter.BannerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class MyPinAdapter extends BannerAdapter<BannerConfigItem, MyPinAdapter
        .BannerViewHolder> {

    public Context context;

    public MyPinAdapter(Context context, List<BannerConfigItem> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public void onBindView(MyPinAdapter.BannerViewHolder holder, BannerConfigItem data, int
            position, int size) {
        // Only the first image URL is used; any further entries in the list are ignored.
        if (data.getImgUrl() != null && data.getImgUrl().size() > 0) {
            String url = "http://oss-cdn.example/" + data.getImgUrl().get(0);

            // dontAnimate makes the loaded image replace the linshi_place placeholder directly,
            // without a fade.
            RequestBuilder drawable = (RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.linshi_place))
                    .dontAnimate();

            drawable.into(holder.imageView);
        }
    }

    @Override
    public MyPinAdapter.BannerViewHolder onCreateHolder(ViewGroup
                                                                    parent, int viewType) {
        // The page view is created in code rather than inflated, so no layout file is involved,
        // and FIT_XY stretches the image to the full page size.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new MyPinAdapter.BannerViewHolder(imageView);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
