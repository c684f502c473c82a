/*
 * Lists location-search suggestions, showing each one's title and address and marking a single
 * selected row through the selected state of select_iv. The selection changes only through
 * setSelectedIndex. Taps on ll_area are delivered to the caller's child-click listener, which can
 * then call it.
 */
package com.melvavel.freshapp.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.freshapp.R;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.List;

public class LocationShowAdapter extends BaseQuickAdapter<SuggestionResultObject.SuggestionData, BaseViewHolder> {

    private int selectedIndex = -1;

    public LocationShowAdapter(@Nullable List<SuggestionResultObject.SuggestionData> data) {
        super(R.layout.item_show_adapter, data);
        // Registering ll_area here is what routes its taps to the adapter's child-click listener
        // instead of the plain item-click listener.
        addChildClickViewIds(R.id.ll_area);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, SuggestionResultObject.SuggestionData data) {
        baseViewHolder.setText(R.id.txt_name, data.title).setText(R.id.txt_name_tip, data.address);
        ImageView selectIv = baseViewHolder.getView(R.id.select_iv);
        // The explicit reset in the else branch clears the marker on recycled views that were
        // bound to the previously selected row.
        if (selectedIndex == getItemPosition(data)) {
            selectIv.setSelected(true);
        } else {
            selectIv.setSelected(false);

        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
