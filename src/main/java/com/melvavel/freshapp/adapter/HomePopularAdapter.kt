/*
 * Binds ranked product rows: a cover loaded from a CDN base plus the cover path, the sale name, an
 * HTML-formatted price and a sold count. The row's layout position picks a rank badge for the
 * first three rows.
 */
package com.melvavel.freshapp.adapter

import android.text.Html
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.utils.FontUtils
import com.melvavel.freshapp.R

import com.bumptech.glide.Glide

class HomePopularAdapter(layoutId: Int, data: MutableList<RecordsBean>?) :
    BaseQuickAdapter<RecordsBean,
            BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, recordsBean: RecordsBean) {
        var url = "http://oss-cdn.shop.example/" + recordsBean.coverImg
        Glide.with(context).load(url)
            .placeholder(R.drawable.img1)
            .dontAnimate()
            .into(helper.getView<ImageView>(R.id.iv))
        helper.setText(R.id.name_sale_txt, recordsBean.saleName)
        // The empty-string prefix turns price into text for FontUtils, and Html.fromHtml renders
        // the markup it returns as styled text.
        helper.setText(R.id.price, Html.fromHtml(FontUtils.getPriceFont("" + recordsBean.price)))
        // For example, sales 12 reads 售出12件.
        helper.setText(R.id.sale_num_tv, "售出" + recordsBean.sales + "件")
        // Only the first three rows get a rank badge. Recycled holders for later rows have
        // any previous badge cleared.
        when (helper.layoutPosition) {
            0 -> {
                helper.setImageResource(R.id.iv_popular, R.mipmap.one_icon)
            }
            1 -> {
                helper.setImageResource(R.id.iv_popular, R.mipmap.two_icon)
            }
            2 -> {
                helper.setImageResource(R.id.iv_popular, R.mipmap.three_icon)
            }
            else -> {
                helper.setImageDrawable(R.id.iv_popular, null)
            }
        }
    }
}
