/*
 * Lets the user type a keyword, fetches place suggestions for it from the Tencent location search
 * service, lists them, and returns the tapped one to the caller. A tap on the search text calls
 * searchSuggestion. Its network callback switches the status view to content or error and posts
 * successful results as a message to SuggestionHandler. The handler fills the shared adapter and
 * shows the empty state when nothing came back. Selecting a row packs its coordinates, id, city
 * and address into the result intent and closes the activity.
 */
package com.melvavel.freshapp.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.melvavel.common.view.ClearEditText
import com.melvavel.common.view.CommonTitleView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.LocationShowAdapter
import com.mitetra.base.base.BaseActivity
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.SuggestionParam
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.statusbar.library.StatusBarUtil

class SearchShowActivity : BaseActivity(), CommonTitleView.OnTitleClickListener {

    /**
     * Created with no data; only SuggestionHandler fills it, and the item click listener below
     * reads rows back out of it.
     */
    private val adapter = LocationShowAdapter(null)

    companion object {
        // Message code that marks a suggestion result; SuggestionHandler ignores messages with any
        // other code.
        private val SUCCESS_WHAT = 10000
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to that thread's looper and handleMessage runs there.
     */
    private val suggestionHandler = SuggestionHandler()
    private lateinit var statusView: MultipleStatusView
    override fun attachLayoutRes(): Int = R.layout.search_show_activity
    private lateinit var editText: ClearEditText
    private lateinit var searchTv: TextView
    private lateinit var titleView: CommonTitleView
    override fun initView() {
        titleView = findViewById(R.id.search_show_title)
        editText = findViewById(R.id.location_cet)
        searchTv = findViewById(R.id.search_tv)
        statusView = findViewById(R.id.multipleStatusView)
        recyclerView = findViewById(R.id.show_rv)
        titleView.setmTitle("搜索地址")
        titleView.setmOnTitleClickListener(this)
        StatusBarUtil.setColor(
            this@SearchShowActivity,
            resources.getColor(R.color.c3)
        )
        StatusBarUtil.setLightMode(this@SearchShowActivity)

        searchTv.setOnClickListener {
            // The keyword is always searched within this fixed region string; empty input is
            // dropped inside searchSuggestion.
            searchSuggestion(editText.text.toString(), "杭州市")
        }

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.run {
            adapter = this@SearchShowActivity.adapter
            layoutManager = linearLayoutManager
        }


        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as SuggestionResultObject.SuggestionData
            val intent = Intent()
            intent.putExtra("address_search", data.latLng)
            intent.putExtra("address_id", data.id)
            intent.putExtra("city", data.city)
            intent.putExtra("address", data.address)
            // Result code 1 rather than RESULT_OK, so the calling screen must match on 1 to read
            // these extras.
            setResult(1, intent)
            finish()
        }


    }

    /**
     * 请求输入提示（搜索词联想）
     */
    private fun searchSuggestion(keyword: String?, region: String) {
        // Null or empty keywords make no request and leave the list and status view unchanged.
        if (keyword == null || keyword.isEmpty()) return
        val search = TencentSearch(this)
        val param = SuggestionParam(keyword, region)
        search.suggestion(param, object : HttpResponseListener<BaseObject> {
            override fun onSuccess(
                i: Int,
                obj: BaseObject?
            ) {
                statusView?.showContent()
                if (obj == null) {
                    return
                }
                // The result goes through the handler instead of updating the adapter here, so the
                // list is changed on the handler's thread.
                val message = Message()
                message.what = SUCCESS_WHAT
                message.obj = obj
                suggestionHandler!!.sendMessage(message)
            }

            override fun onFailure(
                arg0: Int,
                arg1: String?,
                arg2: Throwable?
            ) {
                statusView?.showError()
            }
        })
    }

    override fun start() {
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView

    /**
     * 请求结果Handler
     */
    private inner class SuggestionHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SUCCESS_WHAT) {
                val data = (msg.obj as SuggestionResultObject).data
                adapter!!.setList(data)
                if (data == null || data.isEmpty()) {
                    statusView?.showEmpty()
                }
            }
        }
    }

}
