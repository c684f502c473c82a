/*
 * Binds each saved address row: place name, receiver name and phone, and a default marker. Taps on
 * edit, delete and set-default go to the single listener the host registers. The click handlers
 * are set again on every bind, so each one captures the item the row currently shows. If no
 * listener is set, taps do nothing.
 */
package com.melvavel.minemodule.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.minemodule.R

class AddressAdapter(layoutId: Int, data: MutableList<MyLocationBean>) : BaseQuickAdapter<MyLocationBean, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: MyLocationBean) {
       holder.setText(R.id.address_name_tv,item.tencentName)
           .setText(R.id.address_user_info,item.receiverName+" "+item.receiverPhone)
        // Any non-zero isDefault selects the icon, but the label below shows only when the value
        // is exactly 1. A value of 2, for example, selects the icon and hides the label.
        holder.getView<ImageView>(R.id.default_iv).isSelected=item.isDefault!=0

      if(item.isDefault==1){
           holder.getView<TextView>(R.id.default_label).visibility=View.VISIBLE
       }else{
           holder.getView<TextView>(R.id.default_label).visibility=View.GONE
       }
        holder.getView<TextView>(R.id.edit_tv).setOnClickListener {
            itemClickListener?.onEdit(item)
        }
        holder.getView<TextView>(R.id.delete_tv).setOnClickListener {
            itemClickListener?.onDelete(item)
        }
        holder.getView<RelativeLayout>(R.id.defalut_rl).setOnClickListener{
            itemClickListener?.onSetDefault(item)
        }

    }

    private var itemClickListener: OnAddressItemClickListener?=null

    fun setOnAddressItemClickListener(mOnAddressItemClickListener: OnAddressItemClickListener) {
        itemClickListener = mOnAddressItemClickListener
    }
    interface OnAddressItemClickListener {
        fun onEdit(item: MyLocationBean?)
        fun onDelete(item: MyLocationBean?)
        fun onSetDefault(item: MyLocationBean?)
    }
}
