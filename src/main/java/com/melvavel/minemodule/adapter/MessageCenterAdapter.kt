/*
 * Binds message-category rows: the category name, an unread-count badge and an icon chosen by
 * business type code.
 */
package com.melvavel.minemodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.minemodule.R
import com.melvavel.minemodule.net.model.MessageCenterBean

class MessageCenterAdapter(layoutId: Int, data: ArrayList<MessageCenterBean>) : BaseQuickAdapter<MessageCenterBean, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: MessageCenterBean) {
        holder.setText(R.id.top_text, item.businessTypeName)
        // notReadNum is a string, parsed with toInt() on each check. A count above 99 shows "99+",
        // 1 to 99 shows the number, and 0 or less hides the badge. For example, "150" gives "99+".
        if (item.notReadNum.toInt() > 0) {
            if (item.notReadNum.toInt() > 99) {
                holder.setText(R.id.msg_num_tv, "99+")
            } else {
                holder.setText(R.id.msg_num_tv, item.notReadNum)
            }
            holder.setVisible(R.id.msg_num_tv, true)
        } else {
            holder.setVisible(R.id.msg_num_tv, false)
        }
        // Only codes "1016", "1017" and "1018" set an icon (order, assets and activity). Any other
        // code leaves left_iv unchanged.
        if(item.businessTypeCode=="1016"){
            holder.setImageResource(R.id.left_iv,R.mipmap.icon_msg_order)
        }else if(item.businessTypeCode=="1017"){
            holder.setImageResource(R.id.left_iv,R.mipmap.icon_msg_assets)
        }else if(item.businessTypeCode=="1018"){
            holder.setImageResource(R.id.left_iv,R.mipmap.icon_msg_activity)
        }
    }


}
