/*
 * Shows a list of strings, one per item_txt_layout row, writing each into the TextView that
 * TxtViewHolder looks up once.
 */
package com.melvavel.freshapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.freshapp.R;

import java.util.List;

public class CommonTxtAdapter extends BaseQuickAdapter<String, CommonTxtAdapter.TxtViewHolder> {
    public CommonTxtAdapter(@Nullable List<String> data) {
        super(R.layout.item_txt_layout, data);

    }

    @Override
    public void convert(@NonNull TxtViewHolder holder, String s) {
        holder.textView.setText(s);
    }

    public class TxtViewHolder extends BaseViewHolder {
        public TextView textView;

        public TxtViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so convert only assigns text.
            this.textView = itemView.findViewById(R.id.city_name_item);
        }
    }
}
