/*
 * Decodes drawable resources at a reduced sample size for a requested size, and sets an
 * ImageView's height to match how its bitmap is scaled on screen.
 */
package com.melvavel.common.ext

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.widget.ImageView

/**
 * Returns the largest power of two that keeps both decoded sides at least the requested size. For
 * example, a 2000x1000 (height x width) source with 500x250 requested moves to 2, then to 4, and
 * stops because 1000/4 = 250 is below 500, so it returns 4. An image no larger than the request
 * gets 1.
 */
private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    //源图片的高度和宽度
    var (height: Int, width: Int) = options.run { outHeight to outWidth }
    var inSampleSize = 1
    if (height > reqHeight || width > reqWidth) {
        //计算出实际宽高和目标宽高的比率
        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2
        // 在保证解析出的bitmap宽高分别大于目标尺寸宽高的前提下，取可能的inSampleSize的最大值
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

fun decodeSampledBitmapFromResource(
    res: Resources,
    resId: Int,
    reqWidth: Int,
    reqHeight: Int
): Bitmap {
    // 第一次解析图片：将inJustDecodeBounds设置为true
    return BitmapFactory.Options().run {
        // The bounds-only pass fills outHeight and outWidth without allocating pixels, and
        // calculateInSampleSize reads those values.
        inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, resId, this)

        // 调用上面定义的方法计算inSampleSize值
        inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
        // 使用获取到的inSampleSize值再次解析图片：将inJustDecodeBounds设置为false
        inJustDecodeBounds = false
        BitmapFactory.decodeResource(res, resId, this)
    }
}


fun ImageView.setScaleImg(bitmap: Bitmap) {
    // post runs the block later on the UI thread, so imageMatrix carries the scale set for the
    // view's current size.
    post {
        //把得到的bitmap设置到ImageView中显示出来
        setImageBitmap(bitmap)
        val w = drawable.bounds.width()
        val h = drawable.bounds.height()
        val m: FloatArray = FloatArray(9)
        //得到原始图片的变换矩阵
        imageMatrix.getValues(m)
        //导出缩放系数
        val scaleX = m.get(Matrix.MSCALE_X)
        val scaleY = m.get(Matrix.MSCALE_Y)//缩放过后的高度
        // Only the height changes. For example, a 400px-high drawable with MSCALE_Y 2.5 makes the
        // view 1000px high.
        val vh: Int = (h * scaleY).toInt()//重新设置ImageView的高度
        val layoutParams = layoutParams
        layoutParams.height = vh
        setLayoutParams(layoutParams)
    }
}
