/*
 * Text banner adapter that shows each NoticeBean as one page containing only its title. Each page
 * is inflated from item_notice_show, and the holder keeps a reference to notice_txt so binding
 * only sets text.
 */
package com.melvavel.freshapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvavel.common.bean.NoticeBean;
import com.melvavel.freshapp.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MyTextBannerAdapter extends BannerAdapter<NoticeBean, MyTextBannerAdapter
        .NoticeViewHolder> {

    public MyTextBannerAdapter(List<NoticeBean> mDatas) {
        super(mDatas);

    }

    @Override
    public void onBindView(MyTextBannerAdapter.NoticeViewHolder holder, NoticeBean data, int
            position, int size) {

        // Only the title is shown; no other field of the notice is read here.
        holder.noticeText.setText(data.getTitle());
    }

    @Override
    public MyTextBannerAdapter.NoticeViewHolder onCreateHolder(ViewGroup
                                                                       parent, int viewType) {


        // Passing the parent with attachToRoot false gives the row the parent's layout parameters
        // while leaving it unattached, because the RecyclerView attaches views itself.
        return new NoticeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notice_show, parent, false));
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        public TextView noticeText;

        public NoticeViewHolder(@NonNull View view) {
            super(view);
            // Looked up once per holder, so the layout must contain notice_txt or binding fails
            // with a NullPointerException.
            noticeText = view.findViewById(R.id.notice_txt);

        }
    }


}
