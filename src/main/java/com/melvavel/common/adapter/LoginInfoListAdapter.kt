/*
 * Shows each user entry's nickName in a row and marks at most one row as selected, using the
 * position stored in index.
 */
package com.melvavel.common.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.R
import com.melvavel.common.bean.UserCountBean

class LoginInfoListAdapter(data: MutableList<UserCountBean>) :
    BaseQuickAdapter<UserCountBean, BaseViewHolder>(R.layout.login_list_adapter, data) {
    /**
     * Starts at -1, which matches no layoutPosition, so no row is selected until setIndexSelect is
     * called.
     */
    var index = -1
    fun setIndexSelect(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: UserCountBean) {
        holder.setText(R.id.count_tv, item.nickName)
        val statusIv = holder.getView<ImageView>(R.id.status_iv)
        statusIv.isSelected = index == holder.layoutPosition
    }
}
