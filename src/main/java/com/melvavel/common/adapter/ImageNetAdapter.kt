/*
 * Builds each banner page as a full-size, center-cropped ImageView and has Glide load the item's
 * first path under Constant.BASE_URL; BannerSetAdapter reuses its ImageHolder.
 */
package com.melvavel.common.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.melvavel.common.Constant
import com.melvavel.common.bean.Position1

/**
 * Banner of images from the image host; each page shows the first image of its item.
 */
class ImageNetAdapter(datas: List<Position1>) :
    BannerAdapter<Position1, ImageNetAdapter.ImageHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: Position1, position: Int, size: Int) {
        // Example: imgUrl ["x.png", "y.png"] loads BASE_URL + "x.png", and the other paths are
        // never shown.
        val url = data.imgUrl?.firstOrNull() ?: return
        Glide.with(holder.imageView).load(Constant.BASE_URL + url).into(holder.imageView)
    }

    /**
     * The ImageView is both the holder's root view and the one field that binders write to.
     */
    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
