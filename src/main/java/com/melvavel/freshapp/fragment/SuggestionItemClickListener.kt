/*
 * Handles a tap on a suggestion row: it looks up the tapped entry in the result set it was built
 * with, stores it on the fragment, highlights that row and shows the confirm button.
 */
package com.melvavel.freshapp.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.tencent.lbssearch.`object`.result.SuggestionResultObject

class SuggestionItemClickListener(private val fragment: LocationSearchFragment, private val suggestionResult: SuggestionResultObject): OnItemClickListener {
    override fun onItemClick(adapter2: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val suggestionData = suggestionResult.data.get(position)
        fragment.suggestionData = suggestionData
        fragment.locationShowAdapter?.setSelectedIndex(position)
        fragment.confirmButton!!.visibility = View.VISIBLE
    }
}
