/*
 * Shows each coupon as one line of text built from the spend threshold and the reduction of its
 * nested coupon. Each amount is passed through StringUtils.formatMoney and placed after its own
 * fixed character.
 */
package com.melvavel.freshapp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.utils.StringUtils
import com.melvavel.freshapp.R

class CouponAdapter(layoutId: Int, data: MutableList<CouponListBean>) : BaseQuickAdapter<CouponListBean, BaseViewHolder>(layoutId,data) {
    public override fun convert(holder: BaseViewHolder, item: CouponListBean) {
        holder.setText(R.id.coupon_tv,"满"+ StringUtils.formatMoney(item.coupon.usePrice.toString()) +"减"+ StringUtils.formatMoney(item.coupon.reducePrice.toString()))

    }
}
