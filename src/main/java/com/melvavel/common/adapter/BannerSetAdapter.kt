/*
 * Shares ImageNetAdapter's holder: onCreateHolder makes a full-size, center-cropped ImageView for
 * each page, and onBindView has Glide load into it.
 */
package com.melvavel.common.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.melvavel.common.Constant
import com.melvavel.common.bean.BannerConfigItem

/**
 * Banner of the page config's banner items; each page shows the first image of its item.
 */
class BannerSetAdapter(private val activity: Activity?, datas: List<BannerConfigItem>?) :
    BannerAdapter<BannerConfigItem, ImageNetAdapter.ImageHolder>(datas ?: ArrayList()) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageNetAdapter.ImageHolder {
        // A null activity falls back to the parent's context, so a view is still built.
        val imageView = ImageView(activity ?: parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageNetAdapter.ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageNetAdapter.ImageHolder, data: BannerConfigItem, position: Int, size: Int) {
        val url = data.imgUrl?.firstOrNull() ?: return
        // Paths are relative: "a.jpg" loads Constant.BASE_URL + "a.jpg", with no slash added
        // between them.
        Glide.with(holder.imageView).load(Constant.BASE_URL + url).into(holder.imageView)
    }
}
