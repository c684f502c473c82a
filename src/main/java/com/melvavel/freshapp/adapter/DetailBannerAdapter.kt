/*
 * Feeds a banner carousel from a list of image paths. Each path is appended to a fixed CDN base
 * and loaded by Glide into a full-size ImageView that the adapter builds in code, so no layout
 * file is inflated.
 */
package com.melvavel.freshapp.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class DetailBannerAdapter(context: Context, data: MutableList<String>) : BannerAdapter<String, DetailBannerAdapter.BannerViewHolder>(data) {
    var mContext: Context = context
    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        val url = "http://oss-cdn.shop.example/" + data
        // The holder is force-unwrapped, so a null holder throws here instead of skipping the
        // bind.
        Glide.with(mContext).load(url).centerCrop().into(holder!!.imageView)
    }
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent!!.context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(imageView)
    }
    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

}
