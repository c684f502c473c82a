/*
 * Renders strings as tags in a FlowLayout, each with a delete icon shown or hidden by status.
 * getCount reads the live datas list, so a notifyDataChanged redraws whatever the list currently
 * holds. Tapping an icon passes the tag's position to itemDetele and then redraws. The adapter
 * itself never removes an entry from datas.
 */
package com.melvavel.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melvavel.common.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class FlowTagAdapter(
    var datas: MutableList<String>, var itemDetele: ((Int) -> Unit)? = null
) :
    TagAdapter<String>(datas) {
    override fun getCount() = datas.size
    var status = false
        private set

    /**
     * Switches every tag's delete icon at once by redrawing all views.
     */
    fun setDeteleStatus(deteleStatus: Boolean) {
        status = deteleStatus
        notifyDataChanged()
    }

    /**
     * Inflates a new view on each call and takes the text from datas by position, ignoring t.
     */
    override fun getView(parent: FlowLayout, position: Int, t: String?): View {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.tag_flow_layout, null, false)
        val tag = inflate.findViewById<TextView>(R.id.tag_flow_txt)
        val img = inflate.findViewById<View>(R.id.detele)
        tag.text = datas[position]
        if (status) img.visibility = View.VISIBLE else img.visibility = View.GONE
        img.setOnClickListener {
            // The position is captured when the view is built, and the following redraw rebuilds
            // all views, so positions are current after a removal.
            itemDetele?.let { it(position) }
            notifyDataChanged()
        }
        return inflate
    }

}
