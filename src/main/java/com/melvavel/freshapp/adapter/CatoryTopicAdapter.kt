/*
 * Shows a row of category tiles, each a rounded cover image with a name, and highlights one tile
 * as selected. The selection is stored as an adapter position. convert compares it with each
 * holder's position to choose highlighted or plain styling, and setSelectedPosition moves the
 * selection and rebinds all rows.
 */
package com.melvavel.freshapp.adapter

import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.ClassifyBean

class CatoryTopicAdapter(layoutId: Int, data: MutableList<ClassifyBean>) : BaseQuickAdapter<ClassifyBean, CatoryTopicAdapter.CatoryViewHolder>(layoutId, data) {
    /**
     * 记录选中position
     */
    private var selectedPosition = 0
    /**
     * API 23 is required because Context.getColor(int) exists only from that level.
     */
    @RequiresApi(23)
    public override fun convert(holder: CatoryViewHolder, item: ClassifyBean) {
        val url = "http://oss-cdn.shop.example/${item.coverImg}"
        holder.imageView?.let {
            Glide.with(context).load(url).error(R.drawable.img1).centerCrop().into(it)
        }
        // Both branches set the text, background and colour, so a reused holder drops the styling
        // of its previous item. Position 0 starts out selected.
        if (selectedPosition == holder.adapterPosition) {
            holder.imageView?.isSelected = true
            holder.nameText?.text = item.classifyName
            holder.nameText?.background = context.getDrawable(R.mipmap.category_one_bg)
            holder.nameText?.setTextColor(context.getColor(R.color.c3))
        } else {
            holder.imageView?.isSelected = false
            holder.nameText?.text = item.classifyName
            holder.nameText?.background = null
            holder.nameText?.setTextColor(context.getColor(R.color.c2))
        }
    }
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }
    class CatoryViewHolder(view: View) : BaseViewHolder(view) {
        var imageView: RoundedImageView? = view.findViewById(R.id.topic_iv)
        var nameText: TextView? = view.findViewById(R.id.topic_txt)
    }


}
