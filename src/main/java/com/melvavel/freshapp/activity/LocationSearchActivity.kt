/*
 * Hosts a location search screen with two tabs, a search field and a city label, and does no
 * searching itself. It posts LocationSearchEvent over EventBus carrying an action ("search" or
 * "clear"), the current tab index, the city text and the query, for whatever subscribes. The
 * search field's callbacks and tab changes are what post these events. A popup writes the chosen
 * city into cityNameTv, which later search events read. A LocationCallBackEvent posted elsewhere
 * fills the search field with its world value.
 */
package com.melvavel.freshapp.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melvavel.common.bean.TabEntity
import com.melvavel.common.event.LocationCallBackEvent
import com.melvavel.common.event.LocationSearchEvent
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.SearchView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.fragment.LocationSearchFragment
import com.melvavel.freshapp.view.BottomCityPop
import com.mitetra.base.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationSearchActivity : BaseActivity(), CommonTitleView.OnTitleClickListener, View.OnClickListener {

    private lateinit var titleView: CommonTitleView
    /**
     * Two titles give two tabs, so the tab position sent in every event is 0 or 1, in this array's
     * order.
     */
    private val tabTitles: Array<String> = arrayOf("自提点","地址")
    private val tabEntities: ArrayList<CustomTabEntity> = ArrayList()
    private lateinit var tabLayout: CommonTabLayout
    private lateinit var cancelTv: TextView
    private lateinit var cityNameTv: TextView
    private lateinit var searchView: SearchView
    private lateinit var parentRl: RelativeLayout

    /**
     * Switching tabs posts a fresh "search" with the new position, the current city and the search
     * view's current text, so subscribers can rerun the same query for the newly chosen tab.
     */
    private val onTabSelectListener = object : OnTabSelectListener {
        override fun onTabSelect(position: Int) {
            tabLayout.currentTab = position
            LogUtils.i("llll","事件发送")
            // The city text is sent as displayed, so it is whatever the city popup last set, or
            // the layout's initial text if no city was picked.
            EventBus.getDefault().post(LocationSearchEvent("search",position,cityNameTv.text.toString(),searchView.clearText))
        }

        override fun onTabReselect(position: Int) {
        }
    }


    /**
     * Uses add, not replace, under the tag "location", and only when no fragment has that tag yet.
     */
    private fun addFragment(fragment: Fragment) {
        // A fragment that the framework restored after a recreation is kept instead.
        if (supportFragmentManager.findFragmentByTag("location") != null) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, fragment, "location").commit()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.location_search_activity
    }

    override fun initView() {
        parentRl = findViewById(R.id.parant_rl)
        titleView = findViewById(R.id.common_title_view)
        tabLayout = findViewById(R.id.tab_layout)
        cancelTv = findViewById(R.id.cancel_tv)
        cityNameTv = findViewById(R.id.city_name)
        searchView = findViewById(R.id.search_view)
        searchView.setBg(getDrawable(R.drawable.common_cf5f5f5_bg))
        setStatusBarColor(resources.getColor(R.color.c3))
        setStatusBarIcon(true)
        titleView.setmTitle("门店选择")
        titleView.setmOnTitleClickListener(this)
        cancelTv.setOnClickListener(this)
        cityNameTv.setOnClickListener(this)
        // Entries are appended to tabEntities, which starts empty, so this relies on initView
        // running once per activity instance; a second run would double the tabs.
        for (tabTitle in tabTitles){
            tabEntities.add(TabEntity(tabTitle,0,0))
        }
        tabLayout.setTabData(tabEntities)
        // The listener is attached after setTabData.
        tabLayout.setOnTabSelectListener(onTabSelectListener)
        val addFragment = LocationSearchFragment()
        addFragment(addFragment)

        searchView.setOnSearchClearClickListener(object : SearchView.OnSearchClearClickListener {
            override fun onClear() {
                // A clear carries null for both city and query, so subscribers must accept nulls
                // on the "clear" action.
                EventBus.getDefault().post(LocationSearchEvent("clear",tabLayout.currentTab,null,null))
            }

            override fun onSearch(str: String?) {
                LogUtils.i("llll","事件发送111")
                // The query comes from the callback argument, which may be null, not from
                // searchView.clearText as in the tab listener.
                EventBus.getDefault().post(LocationSearchEvent("search",tabLayout.currentTab,cityNameTv.text.toString(),str))
            }

            override fun maximum() {

            }
        })
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    override fun start() {

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.cancel_tv -> finish()
            R.id.city_name ->{
                // Each tap builds a new popup; its callback only writes the chosen string into
                // cityNameTv, and a null choice sets empty text.
                val cityPop = BottomCityPop(R.layout.pop_bottom_city_layout, parentRl,this)
                cityPop.setOnClickCityListener(object : BottomCityPop.OnClickCityListener {
                    override fun onCallback(s: String?) {
                        cityNameTv.text = s
                    }
                })


            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread because it writes to searchView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setWorldCallback(event: LocationCallBackEvent){
        searchView.setStr(event.world)
    }

}
