/*
 * Wraps one RecyclerView item view and caches child lookups by id, so repeated binds of a recycled
 * holder skip findViewById after the first lookup. getView and getViewGroup fill that cache, and
 * every setter goes through getView and returns this so calls can be chained. Image loading is
 * delegated to an ImageLoader subclass, which receives the cached ImageView and the path it was
 * built with.
 */
package com.hazz.kotlinmvp.view.recyclerview

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ViewHolder : RecyclerView.ViewHolder {

    /**
     * Maps view id to child view, filled lazily and kept for the holder's lifetime, so one
     * instance serves every bind of this holder.
     */
    private var views: SparseArray<View>? = SparseArray<View>()

    constructor(itemView: View) : super(itemView)

    /**
     * Checks the cache, falls back to itemView.findViewById and stores the result. T is chosen by
     * the caller and, through erasure, is not checked here, so a wrong type surfaces as a
     * ClassCastException where the caller uses it.
     */
    fun <T : View> getView(viewId: Int): T {
        var view: View? = views?.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views?.put(viewId, view)
        }
        return view as T
    }

    /**
     * Shares the cache with getView, so an id fetched through either method returns the same
     * instance.
     */
    fun <T : ViewGroup> getViewGroup(viewId: Int): T {
        var view: View? = views?.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views?.put(viewId, view)
        }
        return view as T
    }


    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    fun setOnItemLongClickListener(listener: View.OnLongClickListener) {
        itemView.setOnLongClickListener(listener)
    }

    /**
     * visible takes View.VISIBLE, INVISIBLE or GONE, e.g. holder.setText(id, s).setVisibility(id2,
     * View.GONE).
     */
    fun setVisibility(viewID: Int, visible: Int): ViewHolder {
        getView<View>(viewID).visibility = visible
        return this
    }

    @SuppressLint("SetTextI18n")
    fun setText(viewID: Int, text: CharSequence): ViewHolder {
        // Concatenating with "" turns the CharSequence into a plain String, so spans or styling on
        // the text are dropped.
        getView<TextView>(viewID).text = "" + text
        return this
    }

    fun setHint(viewID: Int, text: CharSequence): ViewHolder {
        getView<TextView>(viewID).setHint("" + text)
        return this
    }

    /**
     * T is inferred as ImageView from load's parameter type.
     */
    fun loadImage(viewID: Int, loader: ImageLoader): ViewHolder {
        loader.load(getView(viewID), loader.getPath())
        return this
    }

    fun setImageResource(viewId: Int, imgResId: Int): ViewHolder {
        val imageView = getView<ImageView>(viewId)
        imageView.setImageResource(imgResId)
        return this
    }

    /**
     * path is fixed at construction, and subclasses supply only how load draws into the view.
     */
    abstract class ImageLoader(private val path: String) {

        abstract fun load(imageView: ImageView, url: String)

        fun getPath(): String {
            return path
        }
    }
}
