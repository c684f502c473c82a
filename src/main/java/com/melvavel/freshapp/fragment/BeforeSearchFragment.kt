/*
 * Shows the screen seen before a search: search history as tags, a popular-records list and an
 * often-bought list. History is read from PreferenceHelper under "history" in initView and held in
 * historyList, which is the same list the FlowTagAdapter displays. Each change to it (a new
 * SearchStrEvent, removing one tag, clearing all) edits the list in place, notifies the adapter
 * and writes the list back. initView also asks the presenter for data, and its callbacks
 * showRecordList and showOftenProducts fill the two RecyclerViews with at most five items each.
 */
package com.melvavel.freshapp.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.contract.SearchContracts.SearchResultPresenter
import app.shop.contract.SearchContracts.SearchResultView
import com.melvavel.common.adapter.FlowTagAdapter
import com.melvavel.common.bean.OftenProductBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.event.SearchStrEvent
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.OftenBuyActivity
import com.melvavel.freshapp.activity.PopularActivity
import com.melvavel.freshapp.activity.ProDuctDetailActivity
import com.melvavel.freshapp.adapter.SearchOftenBuyAdapter
import com.melvavel.freshapp.adapter.SearchPopularAdapter
import com.melvavel.freshapp.presenter.FirstPresenter
import com.mitetra.base.base.BaseMvpFragment
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import app.info.PreferenceHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeforeSearchFragment : BaseMvpFragment<SearchResultView, SearchResultPresenter>(), SearchResultView,
    View.OnClickListener {


    /**
     * Builds a new instance with no arguments or bundle.
     */
    companion object Factory {

        fun create(): BeforeSearchFragment {
            val fragment =
                BeforeSearchFragment()
            return fragment
        }
    }

    /**
     * Shares historyList by reference, so edits to the list show up after notifyDataChanged;
     * onHistoryRemove is its per-tag delete callback.
     */
    private lateinit var tagAdapter: FlowTagAdapter
    var popularAdapter: SearchPopularAdapter? = null

    private var tagFlowLayout: TagFlowLayout? = null

    private lateinit var modelRv: RecyclerView

    /**
     * Filled in initView; every history change edits this list in place so tagAdapter keeps seeing
     * it.
     */
    private lateinit var historyList: MutableList<String>
    /**
     * Mirrors the delete state last passed to tagAdapter.setDeteleStatus.
     */
    private var deleteMode = false


    private lateinit var toModelView: ImageView


    private lateinit var oftenBuyRv: RecyclerView

    private lateinit var oftenRl: RelativeLayout
    private lateinit var modelRl: RelativeLayout

    override fun createPresenter(): SearchResultPresenter {
        return FirstPresenter()
    }


    /**
     * Presenter callback: null or empty hides the section; otherwise at most five records are
     * shown, e.g. 8 records show the first 5 and 3 records show all 3. Tapping any row opens
     * PopularActivity, whichever item was tapped.
     */
    override fun showRecordList(list: List<RecordsBean>?) {
        if (list == null || list.isEmpty()) {
            modelRl.visibility = View.GONE
            return
        }
        modelRl.visibility = View.VISIBLE

        if (list.size >= 5) popularAdapter =
            SearchPopularAdapter(
                R.layout.item_search_popular_layout,
                list.subList(0, 5) as MutableList<RecordsBean>
            )
        else {
            popularAdapter =
                SearchPopularAdapter(
                    R.layout.item_search_popular_layout,
                    list as MutableList<RecordsBean>
                )
        }
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        modelRv.adapter = popularAdapter
        modelRv.layoutManager = manager
        if (popularAdapter != null) popularAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(context, PopularActivity::class.java))
        }


    }

    private lateinit var toOftenBuyView: ImageView
    private lateinit var deleteAll: View
    private lateinit var historyRl: RelativeLayout
    private lateinit var deleteSwitch: View
    private lateinit var deleteOk: View
    private lateinit var deleteLl: View

    override fun initView(view: View) {
        super.initView(view)
        tagFlowLayout = view.findViewById(R.id.id_flowlayout)
        modelRv = view.findViewById(R.id.rv_model)
        oftenBuyRv = view.findViewById(R.id.rv_buy)
        toModelView = view.findViewById(R.id.top_title_img1)
        oftenRl = view.findViewById(R.id.often_rl)
        modelRl = view.findViewById(R.id.model_rl)
        toOftenBuyView = view.findViewById(R.id.top_title_img2)
        deleteLl = view.findViewById(R.id.detele_ll)
        deleteSwitch = view.findViewById(R.id.delete_switch)
        deleteOk = view.findViewById(R.id.detele_ok)
        deleteAll = view.findViewById(R.id.delete_all)
        historyRl = view.findViewById(R.id.history_rl)
        // Must be a mutable list because searchTxt, delete_all and onHistoryRemove all edit it
        // directly.
        historyList = PreferenceHelper.getInstance().getCodeList("history", "")
        if (historyList.size == 0) historyRl.visibility = View.GONE
        // onHistoryRemove is a property initialised during construction, so it is already set by
        // the time initView runs.
        tagAdapter = FlowTagAdapter(historyList, onHistoryRemove)
        tagFlowLayout?.setAdapter(tagAdapter)
        tagAdapter.notifyDataChanged()
        // The tag click posts a SearchStrEvent, which this fragment's own searchTxt also receives,
        // moving that keyword to the front.
        tagFlowLayout?.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Tapping a history tag searches it again unless tags are being deleted
                if (!tagAdapter.status)
                    EventBus.getDefault().post(SearchStrEvent(historyList[position]))
                return true
            }
        })


        toModelView.setOnClickListener(this)
        toOftenBuyView.setOnClickListener(this)
        deleteSwitch.setOnClickListener(this)
        deleteOk.setOnClickListener(this)
        deleteAll.setOnClickListener(this)

        // The first request is always made; loadNextPage is requested only for logged-in users.
        presenter?.loadSearchResult()
        if (LoginStatusUtils.getInStance().isLogin)
            presenter?.loadNextPage()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_title_img1 -> startActivity(Intent(activity, PopularActivity::class.java))

            R.id.top_title_img2 -> startActivity(Intent(activity, OftenBuyActivity::class.java))
            // Entering delete mode swaps the switch for the confirm row and tells the adapter,
            // which disables tag-click searches.
            R.id.delete_switch -> {
                deleteMode = true
                deleteSwitch.visibility = View.GONE
                deleteLl.visibility = View.VISIBLE
                tagAdapter.setDeteleStatus(deleteMode)
            }
            R.id.detele_ok -> {
                deleteMode = false
                deleteSwitch.visibility = View.VISIBLE
                deleteLl.visibility = View.GONE
                tagAdapter.setDeteleStatus(deleteMode)
            }
            // Clears in place so the adapter's shared list empties too, then stores null under
            // "history".
            R.id.delete_all -> {
                historyList.clear()
                tagAdapter.notifyDataChanged()
                historyRl.visibility = View.GONE
                PreferenceHelper.getInstance().setCodeList("history", null)


            }

        }
    }


    /**
     * Called by the adapter with the tapped tag's position; it removes that entry, hides the
     * section when nothing is left and saves what remains.
     */
    private val onHistoryRemove = { position: Int ->
        historyList.removeAt(position)
        tagAdapter.notifyDataChanged()
        if (historyList.size == 0) {
            historyRl.visibility = View.GONE
        }
        PreferenceHelper.getInstance().setCodeList("history", historyList)

    }

    /**
     * Runs on the main thread because it changes views; it handles searches posted from tag taps
     * here as well as from elsewhere. Example: [a, b, c] and a search for c gives [c, a, b]; a
     * search for a leaves [a, b, c] unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchTxt(event: SearchStrEvent) {
        val str = event.getStr()
        // Empty or null keywords are not recorded.
        if (str == "" || str == null) {
            return
        }
        // Both branches insert at index 0, show the section, save and notify; only the non-empty
        // branch has to deal with duplicates.
        if (!historyList.isEmpty()) {

            // Move an already stored keyword to the front instead of duplicating it
            if (historyList.contains(str)) {
                if (historyList.indexOf(str) == 0) {
                    return
                } else {

                    historyList.remove(str)
                }

            }
            historyList.add(0, str)
            historyRl.visibility = View.VISIBLE
            PreferenceHelper.getInstance().setCodeList("history", historyList)
            tagAdapter.notifyDataChanged()
        } else {
            historyList.add(0, str)
            historyRl.visibility = View.VISIBLE

            PreferenceHelper.getInstance().setCodeList("history", historyList)
            tagAdapter.notifyDataChanged()

        }

    }

    /**
     * Presenter callback: null or empty hides the section; a list with fewer than five items
     * leaves the section as it was; otherwise the first five are shown.
     */
    override fun showOftenProducts(list: ArrayList<OftenProductBean>?) {

        if (list == null || list.isEmpty()) {
            oftenRl.visibility = View.GONE
            return
        }
        // The section is only filled once there are at least five products
        if (list.size < 5) return
        oftenRl.visibility = View.VISIBLE
        val adapter =if (list.size >= 5)
                SearchOftenBuyAdapter(R.layout.item_search_often_buy_layout, list.subList(0, 5))
        else
            SearchOftenBuyAdapter(R.layout.item_search_often_buy_layout, list)
        val oftenAdapter: SearchOftenBuyAdapter = adapter
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        oftenBuyRv.adapter = oftenAdapter
        oftenBuyRv.layoutManager = manager
        // Tapping an item opens the product detail page with goodId and classifyId passed as
        // string extras.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as OftenProductBean
            val intent = Intent(activity, ProDuctDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("goodId", bean.id.toString())
            bundle.putString("classifyId", bean.classifyId)
            intent.putExtras(bundle)
            startActivity(intent)
        }


    }


    override fun getLayoutId(): Int {
        return R.layout.search_fragment_before
    }


    override fun lazyLoad() {

    }

    /**
     * Returning true opts this fragment into EventBus delivery, which searchTxt depends on.
     */
    override fun useEventBus(): Boolean {
        return true
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Returns null when the fragment has no activity, since the colour lookup needs a Context.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return if (activity == null) {
            null
        } else DefaultItemDecoration(ContextCompat.getColor(activity!!, R.color.cf8f8fa))


    }
}
