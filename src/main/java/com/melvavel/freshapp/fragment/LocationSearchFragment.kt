/*
 * Runs a location search screen in two modes, chosen by the index of an incoming
 * LocationSearchEvent. Index 0 asks the presenter for cities, which are listed through showCities;
 * any other index queries Tencent place suggestions and lists them with LocationShowAdapter. Both
 * modes share one RecyclerView and one MultipleStatusView, so each result path reattaches its own
 * adapter before showing content. Picking a row stores it in selectedCity or suggestionData and
 * reveals the confirm button, which posts the matching event and finishes the activity. Searched
 * texts go into a persisted history shown as tags, and a tag click replays the last search with
 * that tag's text.
 */
package com.melvavel.freshapp.fragment

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.classic.common.MultipleStatusView
import com.melvavel.common.adapter.FlowTagAdapter
import com.melvavel.common.bean.CityBeanItem
import com.melvavel.common.event.GetLocationEvent
import com.melvavel.common.event.GetLocationEvent2
import com.melvavel.common.event.LocationCallBackEvent
import com.melvavel.common.event.LocationSearchEvent
import com.mitetra.base.utils.showToast
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.RecyclerViewDivider
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.GetShopResultAdapter
import com.melvavel.freshapp.adapter.LocationShowAdapter
import com.melvavel.freshapp.presenter.LocationSearchPresenter
import com.mitetra.base.base.BaseMvpFragment
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.SuggestionParam
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.zhy.view.flowlayout.TagFlowLayout

import app.info.PreferenceHelper
import app.shop.contract.CityContract.CityPresenter
import app.shop.contract.CityContract.CityView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationSearchFragment: BaseMvpFragment<CityView, CityPresenter>(), CityView, View.OnClickListener  {
    private var recyclerView: RecyclerView? = null
    /**
     * Internal, together with confirmButton and suggestionData, so SuggestionItemClickListener can
     * update the selection from outside the fragment.
     */
    internal var locationShowAdapter: LocationShowAdapter? = null
    private var tagLayout: TagFlowLayout? = null
    private var saveLayout: RelativeLayout? = null
    private var multipleStatusView: MultipleStatusView? = null
    internal var confirmButton: Button? = null

    private var tencentSearch: TencentSearch? = null

    private var flowTagAdapter: FlowTagAdapter? = null

    private var deleteLlView: View? = null
    private var deleteSwitchView: View? = null
    private var deleteOkView: View? = null
    private var deleteAllView: View? = null
    /**
     * True while history tags show their delete state; only the delete_switch and detele_ok
     * buttons change it.
     */
    private var deleteMode: Boolean = false

    /**
     * Holds the last "search" event received; tag clicks skip the rerun and confirm does nothing
     * until one has arrived, and its index decides which selection confirm posts.
     */
    private var searchEvent: LocationSearchEvent? = null
    internal var suggestionData: SuggestionResultObject.SuggestionData? = null
    /**
     * Cleared on each new city search, so confirm cannot post a city from an earlier list.
     */
    private var selectedCity: CityBeanItem? = null

    private var shopResultAdapter: GetShopResultAdapter? = null


    /**
     * Builds a new GetShopResultAdapter on every call, replacing whatever adapter the RecyclerView
     * held, including the suggestion adapter; a null or empty list only switches the status view
     * to its empty state.
     */
    override fun showCities(list: ArrayList<CityBeanItem>?) {
        if (list == null || list.isEmpty()) {
            multipleStatusView!!.showEmpty()
            return
        }

        shopResultAdapter =
            GetShopResultAdapter(R.layout.item_getshop_layout, list)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView!!.adapter = shopResultAdapter
        recyclerView!!.layoutManager = layoutManager

        shopResultAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter2: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A row click records the city for the confirm button and moves the highlight, so
                // a later click replaces the earlier choice.
                val cityBeanItem = shopResultAdapter?.getItem(position) as CityBeanItem
                selectedCity = cityBeanItem
                confirmButton!!.visibility = View.VISIBLE
                shopResultAdapter?.setSelectedPosition(position)

            }
        })

        multipleStatusView!!.visibility = View.VISIBLE
        multipleStatusView!!.showContent()

        saveLayout!!.visibility = View.GONE

    }
    /**
     * FlowTagAdapter calls this when a tag is deleted in delete mode; it mutates searchHistory in
     * place, the same list the adapter was given, then persists the shorter list and hides the
     * history block once it is empty.
     */
    private val historyRemoveCallback: (Int) -> Unit = { position ->
        searchHistory.removeAt(position)
        flowTagAdapter?.notifyDataChanged()
        if (searchHistory.size == 0){
            saveLayout!!.visibility = View.GONE
        }
        PreferenceHelper.getInstance().saveCodeList("location-search", searchHistory)

    }



    override fun initView(view: View) {
        super.initView(view)

        recyclerView = view.findViewById(R.id.location_rv)
        tagLayout = view.findViewById(R.id.id_flowlayout)
        saveLayout = view.findViewById(R.id.search_save)

        multipleStatusView = view.findViewById(R.id.location_multiple)
        confirmButton = view.findViewById(R.id.confirm_button)

        deleteLlView = view.findViewById(R.id.detele_ll)
        deleteSwitchView = view.findViewById(R.id.delete_switch)
        deleteOkView = view.findViewById(R.id.detele_ok)
        deleteAllView = view.findViewById(R.id.delete_all)
        confirmButton!!.setOnClickListener(this)
        deleteOkView!!.setOnClickListener(this)
        deleteAllView!!.setOnClickListener(this)
        deleteSwitchView!!.setOnClickListener(this)

        // The loaded list replaces the initial empty one before the adapter is built; after this
        // the list must only be mutated, not reassigned, or the tags and the removal callback
        // would work on different lists.
        searchHistory = PreferenceHelper.getInstance().getCodeList("location-search", "")
        LogUtils.i("eee", "list::" + searchHistory.size)
        flowTagAdapter = FlowTagAdapter(searchHistory, historyRemoveCallback)
        tagLayout!!.adapter = flowTagAdapter

        // Posts the tag text (empty if the entry is null) and, once a search event exists, reruns
        // that search with the tag's text; the rerun saves the text again, which history ignores
        // as a duplicate, and returning true consumes the click.
        tagLayout!!.setOnTagClickListener { view, position, parent ->
            EventBus.getDefault().post(
                LocationCallBackEvent(
                    searchHistory.get(position) ?: ""
                )
            )
            searchEvent?.let {
                it.setmSearchTxt(searchHistory.get(position))
                onSearchTab(it)
            }

            true
        }

        tencentSearch = TencentSearch(activity)
    }
    /**
     * Property initializers run at construction, so this empty list exists before
     * historyRemoveCallback or initView can touch it.
     */
    private var searchHistory: ArrayList<String> = ArrayList()

    /**
     * A null input or region returns without changing any view.
     */
    private fun searchSuggestion(input: String?, region: String?) {
        if (input == null || region == null) {
            return
        }
        val `object` = SuggestionParam(input, region)
        `object`.regionFix(true)
        tencentSearch!!.suggestion(`object`,
                object : HttpResponseListener<BaseObject> {
                    override fun onSuccess(statusCode: Int, response: BaseObject?) {
                        // On success the results area replaces the history block before emptiness
                        // is checked, so zero results still hide the history.
                        multipleStatusView!!.visibility = View.VISIBLE
                        saveLayout!!.visibility = View.GONE
                        val result = response as SuggestionResultObject
                        val data = result.data
                        if (data.isEmpty()) {
                            multipleStatusView!!.showEmpty()
                            return
                        }
                        // The suggestion adapter is created once and reused; adapter and layout
                        // manager are reattached on each success because showCities may have put
                        // its own adapter on the same RecyclerView.
                        if (locationShowAdapter == null) {
                            locationShowAdapter =  LocationShowAdapter(result.data)
                            locationShowAdapter!!.setOnItemClickListener(SuggestionItemClickListener(this@LocationSearchFragment,result))
                            val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            recyclerView!!.adapter = locationShowAdapter
                            recyclerView!!.layoutManager = layoutManager
                        } else {
                            val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            recyclerView!!.adapter = locationShowAdapter
                            recyclerView!!.layoutManager = layoutManager
                            locationShowAdapter?.setList(result.data)
                            // Clicks must resolve against the results now shown
                            locationShowAdapter?.setOnItemClickListener(SuggestionItemClickListener(this@LocationSearchFragment,result))
                        }

                        multipleStatusView!!.showContent()
                        // Clears any highlight carried over from the previous result set.
                        locationShowAdapter?.setSelectedIndex(-1)
                    }

                    // A failed request shows the same empty state as zero results.
                    override fun onFailure(statusCode: Int, message: String?, throwable: Throwable?) {
                        multipleStatusView!!.showEmpty()
                    }


                })
    }

    // History keeps at most five entries, newest first
    private fun saveSearchHistory(input: String) {
        // An empty query is neither saved nor shown.
        if (input.isEmpty()){
            return
        }
        if (!searchHistory.isEmpty()) {
            var containAlready = false
            // A repeated query is not moved to the front; the existing order is kept.
            searchHistory.forEach {
                if (it == input) {
                    containAlready = true
                }
            }
            if (!containAlready) {
                // The last entry is dropped only when exactly five are held, e.g. [e,d,c,b,a] plus
                // f gives [f,e,d,c,b].
                if (searchHistory.size == 5) {
                    searchHistory.removeAt((4))
                }
                searchHistory.add(0, input)
                PreferenceHelper.getInstance().saveCodeList("location-search", searchHistory)
                flowTagAdapter?.notifyDataChanged()
            }
        } else {
            searchHistory.add(0, input)
            PreferenceHelper.getInstance().saveCodeList("location-search", searchHistory)
            flowTagAdapter?.notifyDataChanged()
        }

    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration? {
        activity?.let {
            return RecyclerViewDivider.getRecyclerViewDivider(it)
        }
        return null
    }

    override fun lazyLoad() {


    }

    override fun createPresenter(): CityPresenter {
        return LocationSearchPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.locatioin_search_fragment
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Delete mode only swaps the header controls and switches the adapter's tag display;
            // entries are then removed one by one through historyRemoveCallback.
            R.id.delete_switch -> {
                deleteMode = true
                deleteSwitchView!!.visibility = View.GONE
                deleteLlView!!.visibility = View.VISIBLE
                flowTagAdapter?.setDeteleStatus(deleteMode)
            }
            R.id.detele_ok -> {
                deleteMode = false
                deleteSwitchView!!.visibility = View.VISIBLE
                deleteLlView!!.visibility = View.GONE
                flowTagAdapter?.setDeteleStatus(deleteMode)
            }
            // Clears the stored list as well as the shown one; notifying after clear works because
            // the adapter holds this same list object.
            R.id.delete_all -> {
                PreferenceHelper.getInstance().saveCodeList("location-search", null)
                searchHistory.clear()
                flowTagAdapter?.notifyDataChanged()
                saveLayout!!.visibility = View.GONE
            }
            // Posts the selection that matches the last search's index and closes the activity;
            // with no search yet nothing happens, and with no selection a toast is shown and the
            // screen stays open.
            R.id.confirm_button->{
                searchEvent?.let {event->
                    if (event.getmIndex() == 0){
                        if (selectedCity!=null){
                            EventBus.getDefault().post(
                                    GetLocationEvent(selectedCity)
                            )
                            activity?.finish()
                        }else{
                            showToast("请选择自提点")
                        }
                    }else{
                        if (suggestionData!=null){
                            EventBus.getDefault().post(
                                    GetLocationEvent2(suggestionData)
                            )
                            activity?.finish()
                        }else{
                            showToast("请选择地址")
                        }
                    }

                }
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread for posted events and is also called directly by tag clicks; any
     * type other than "search" returns to the history view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchTab(event: LocationSearchEvent) {
        LogUtils.i("search", "ddd::")
        val isSearch = (event.getType() == "search")
        if (isSearch) {
            searchEvent = event
            // The search text must be non-null or this throws NullPointerException; it is saved to
            // history before the query runs.
            val input = event.getmSearchTxt()!!
            saveSearchHistory(input)
            if (event.getmIndex() ==0){
                // Resets the previous selection before the new city query, so confirm needs a
                // fresh pick.
                selectedCity = null
                shopResultAdapter?.setSelectedPosition(-1)
                presenter?.loadCities(event.getCity(),event.getmSearchTxt())
            }else{
                // The suggestion selection is cleared the same way; its highlight is reset when
                // new results arrive.
                suggestionData = null
                searchSuggestion(event.getmSearchTxt(), event.getCity())
            }
        } else {
            multipleStatusView!!.visibility = View.GONE
            saveLayout!!.visibility = View.VISIBLE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
