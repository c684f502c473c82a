/*
 * Adapter for Nav entries that binds a cover image and a title into a layout chosen by the caller.
 * The holder expects the ids topic_iv and topic_txt in that layout. The cover comes from the first
 * URL in the entry's image list, prefixed with a fixed host, and the img1 placeholder is used in
 * both branches.
 */
package com.melvavel.freshapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.common.bean.Nav;
import com.melvavel.freshapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class MyTopicAdapter extends BaseQuickAdapter<Nav, MyTopicAdapter.TopicViewHolder> {

   /**
    * The layoutResId must contain topic_iv and topic_txt. The stored context is kept, but binding
    * loads through the adapter's getContext().
    */
   public MyTopicAdapter(Context context, int layoutResId, @Nullable List<Nav> data) {
        super(layoutResId, data);

        this.context = context;
    }

    public Context context;

    @Override
    public void convert(@NonNull MyTopicAdapter.TopicViewHolder holder, Nav data) {

        // Only the first image URL is used; any further entries are ignored.
        if (data.getImgUrl() != null && data.getImgUrl().size() > 0) {
            String url = "http://oss-cdn.example/" + data.getImgUrl().get(0);
            RequestBuilder drawable = (RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.img1)).dontAnimate();
            drawable.into(holder.coverImage);

        } else {
            // With a null or empty list, a request for an empty string is still made, so it
            // replaces any earlier request on this recycled view instead of leaving the previous
            // entry's cover.
            RequestBuilder drawable = (RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                    .load("")
                    .placeholder(R.drawable.img1)).dontAnimate();
            drawable.into(holder.coverImage);
        }

        holder.titleText.setText(data.getTitle());
    }


    public static class TopicViewHolder extends BaseViewHolder {

        public ImageView coverImage;

        public TextView titleText;

        public TopicViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.topic_iv);
            titleText = view.findViewById(R.id.topic_txt);
        }
    }
}
