/*
 * Lists bound payment accounts. The icon and label for each row come from its bindFrom code.
 * Unbind taps go to the listener the host registers with setOnUnBindListener.
 */
package com.melvavel.minemodule.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.minemodule.R
import com.melvavel.minemodule.net.model.BindCodeBean

class BindListAdapter(data: MutableList<BindCodeBean>) : BaseQuickAdapter<BindCodeBean, BaseViewHolder>(R.layout.item_bind_list_adapter, data) {

    override fun convert(holder: BaseViewHolder, item: BindCodeBean) {

        // Code 10 shows the WeChat Pay icon and label, and code 20 shows the Alipay ones. Any
        // other code sets neither, so the row keeps its previous content.
        when (item.bindFrom) {
            10 -> {
                holder.setImageResource(R.id.bind_iv, R.mipmap.wx_pay_icon)
                holder.setText(R.id.bind_tip_tv, "微信支付")
            }
            20 -> {
                holder.setImageResource(R.id.bind_iv, R.mipmap.alibb_pay_icon)
                holder.setText(R.id.bind_tip_tv, "支付宝支付")
            }
        }
        holder.getView<TextView>(R.id.unbind_tv).setOnClickListener {
            // The handler is set again on each bind so it captures this row's item. If no listener
            // is set, the tap does nothing.
            unBindListener?.onUnbind(item)
        }

    }

    private var unBindListener: OnUnBindListener? = null

    fun setOnUnBindListener(mOnUnBindListener: OnUnBindListener) {
        unBindListener = mOnUnBindListener
    }

    interface OnUnBindListener {
        fun onUnbind(item: BindCodeBean)
    }
}
