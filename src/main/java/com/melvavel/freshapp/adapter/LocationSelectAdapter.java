/*
 * Binds nearby-shop entries into rows that show the shop code and name, a joined address, the
 * distance and a status icon, and keeps track of at most one selected row. Tapping a row's
 * location_ll layout stores that row's current position in selectedIndex, rebinds every row so
 * only the matching row's icon is in the selected state, and then reports the bean to the
 * registered listener. Callers can also preset or clear the selection through setIndex. The holder
 * looks up each view once, so binding only sets text and state.
 */
package com.melvavel.freshapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.common.bean.NearBean;
import com.melvavel.freshapp.R;

import java.util.List;

public class LocationSelectAdapter extends BaseQuickAdapter<NearBean, LocationSelectAdapter.LocationViewHolder> {

    private OnItemSelectListener itemSelectListener;

    /**
     * A value of -1 means no row starts out selected; convert compares it against each bound
     * bean's position.
     */
    private int selectedIndex = -1;

    public LocationSelectAdapter(@Nullable List<NearBean> data) {
        super(R.layout.item_location_layout, data);
    }


    @Override
    public void convert(@NonNull LocationViewHolder holder, NearBean bean) {
        holder.shopNameText.setText(bean.getShopCode() + "/" + bean.getShopName());
        // Each null part is skipped and the others are joined with no separator, so province "P",
        // a null city, area "A" and address "X" produce "PAX".
        StringBuilder sb = new StringBuilder();
        if (bean.getProvince() != null) {
            sb.append(bean.getProvince());
        }
        if (bean.getCity() != null) {
            sb.append(bean.getCity());
        }
        if (bean.getArea() != null) {
            sb.append(bean.getArea());
        }

        if (bean.getAddress() != null) {
            sb.append(bean.getAddress());
        }
        holder.addressText.setText(sb.toString());
        // The distance is inserted as-is between a fixed prefix and a kilometre unit label; it is
        // not rounded or converted.
        holder.distanceText.setText("距您：" + bean.getDistance() + "千米");

        holder.locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up from the captured bean when the click happens rather
                // than fixed at bind time, so it follows the bean if the list has shifted.
                selectedIndex = getItemPosition(bean);
                // A full refresh is needed because the previously selected row must also be
                // rebound to clear its icon, not just the tapped one.
                notifyDataSetChanged();
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(bean);
                }
            }
        });

        // The tom view is shown only when the flag is exactly 1; any other value hides it.
        if (bean.getMtdEnabled() == 1) {
            holder.setVisible(R.id.tom, true);
        } else {
            holder.setVisible(R.id.tom, false);
        }

        // Both branches are needed because holders are recycled, so a reused view would otherwise
        // keep the selected state of the row it showed before.
        if (selectedIndex == getItemPosition(bean)) {
            holder.statusIcon.setSelected(true);
        } else {
            holder.statusIcon.setSelected(false);
        }
    }

    public void setItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * Passing -1, or any index that matches no bound row, leaves every icon unselected.
     */
    public void setIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }


    public interface OnItemSelectListener {
        void onItemSelected(NearBean bean);
    }

    public class LocationViewHolder extends BaseViewHolder {

        public TextView shopNameText, distanceText, tomText, addressText;

        public ImageView statusIcon;

        public LinearLayout locationLayout;

        public LocationViewHolder(@NonNull View view) {
            super(view);
            shopNameText = view.findViewById(R.id.shop_name);
            distanceText = view.findViewById(R.id.juli);
            tomText = view.findViewById(R.id.tom);
            addressText = view.findViewById(R.id.addrress_txt);
            statusIcon = view.findViewById(R.id.status);
            locationLayout = view.findViewById(R.id.location_ll);
        }
    }


}
