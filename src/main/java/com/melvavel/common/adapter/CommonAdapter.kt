/*
 * Subclasses implement bindData; this base inflates the rows, indexes mData by position and sizes
 * the list from it.
 */
package com.melvavel.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hazz.kotlinmvp.view.recyclerview.ViewHolder

/**
 * RecyclerView adapter over a list the subclass may change; each row is inflated from [layoutId]
 * unless the subclass creates its own holders, and bound in [bindData].
 */
abstract class CommonAdapter<T>(
    protected var mContext: Context,
    protected var mData: ArrayList<T>,
    private var layoutId: Int
) : RecyclerView.Adapter<ViewHolder>() {

    protected var mInflater: LayoutInflater? = LayoutInflater.from(mContext)

    protected abstract fun bindData(holder: ViewHolder, item: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without attaching to parent, so the RecyclerView adds the row itself.
        return ViewHolder(mInflater!!.inflate(layoutId, parent, false))
    }

    /**
     * position indexes mData directly, so after changing mData the subclass has to notify the
     * adapter before the next bind, or a stale index can throw.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindData(holder, mData[position], position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
