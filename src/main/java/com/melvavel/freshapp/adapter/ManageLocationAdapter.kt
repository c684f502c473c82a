/*
 * Binds saved delivery locations into list rows. Each row shows the address and the receiver's
 * name and phone. It shows a default badge only when isDefault is 1, and a mask when deliveryAble
 * is false. Taps on the status and edit icons go to a StatusListener registered through
 * setStatusListener; with none set, taps do nothing. setSelectedPosition records one highlighted
 * index and rebinds every row so the status icon's selected state follows it.
 */
package com.melvavel.freshapp.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.freshapp.R

class ManageLocationAdapter(layoutId: Int, data: MutableList<MyLocationBean>) :
    BaseQuickAdapter<MyLocationBean, BaseViewHolder>(layoutId, data) {

    private var statusListener: StatusListener? = null
    /**
     * -1 highlights no row until setSelectedPosition is called.
     */
    private var selectedPosition = -1
    override fun convert(holder: BaseViewHolder, item: MyLocationBean) {
        holder.setText(R.id.address, item.tencentName)
        holder.setText(
            R.id.user_info,
            item.receiverName + " " + item.receiverPhone
        )
        val userRelation = item.isDefault
        if (userRelation == 1) {
            holder.getView<TextView>(R.id.default_tv)
                .visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.default_tv)
                .visibility = View.GONE
        }
        if (!item.deliveryAble) {
            holder.getView<View>(R.id.maskLayer).setVisibility(View.VISIBLE)
        } else {
            holder.getView<View>(R.id.maskLayer).setVisibility(View.GONE)
        }

        holder.getView<ImageView>(R.id.status_iv).setOnClickListener {
            // layoutPosition is read when the tap happens, not at bind time, so it gives the row's
            // current place in the list.
            statusListener?.onStatusItem(item, holder.layoutPosition)
        }
        holder.getView<ImageView>(R.id.to_edit_iv).setOnClickListener {
            statusListener?.onEditItem(item)
        }
        // getItemPosition looks the item up in the data list, and that index is compared with the
        // stored selection.
        holder.getView<ImageView>(R.id.status_iv).isSelected = selectedPosition == getItemPosition(item)

    }

    fun setSelectedPosition(index: Int) {
        this.selectedPosition = index
        notifyDataSetChanged()
    }

    interface StatusListener {
        fun onStatusItem(itemComBean: MyLocationBean, position: Int)
        fun onEditItem(itemComBean: MyLocationBean)
    }

    fun setStatusListener(status: StatusListener) {
        this.statusListener = status
    }
}
