/*
 * Runs the search screen, where the history fragment fills the search_place container first and a
 * submitted query replaces it with a results fragment. The search box listener does not call the
 * results code directly but posts a SearchStrEvent on EventBus. acceptSearchStr, which is
 * registered in initView and unregistered in onDestroy, receives that event on the main thread. It
 * shows the filter tabs and the cart button, builds results for the chosen tab and records the
 * keyword in the stored history. Clearing the box restores the history and hides the tabs and
 * cart, and cart events refresh the badge.
 */
package com.melvavel.freshapp.activity

import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melvavel.common.bean.TabEntity
import com.melvavel.common.event.OnCartRefreshEvent
import com.melvavel.common.event.OnTabSearchEvent
import com.melvavel.common.event.SearchStrEvent
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.SearchView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.fragment.AfterSearchFragment
import com.melvavel.freshapp.fragment.BeforeSearchFragment
import com.mitetra.base.basenew.BaseActivity
import com.mitetra.base.utils.KeyBoardUtil
import com.mitetra.base.utils.showToast

import com.statusbar.library.StatusBarUtil

import app.info.PreferenceHelper
import app.shop.api.cart.CartNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.QBadgeView

@Suppress("DEPRECATION", "DEPRECATION")
@Route(path = "/app/SearchActivity")
class SearchActivity : BaseActivity(), CommonTitleView.OnTitleClickListener, View.OnClickListener {
    var searchView: SearchView? = null
    var searchText: TextView? = null
    var fragmentContainer: FrameLayout? = null
    lateinit var mTitle: CommonTitleView
    private lateinit var beforeFragment: BeforeSearchFragment
    private lateinit var afterFragment: AfterSearchFragment
    private lateinit var mRl: RelativeLayout
    private lateinit var mSlide: CommonTabLayout
    private lateinit var mCartRl: RelativeLayout
    private lateinit var mCartNum: RelativeLayout
    private lateinit var mBadgeView: QBadgeView
    private var keyword: String? = null
    /**
     * Search history, newest first, loaded from the "history" preference in initView;
     * saveSearchHistory edits it in place and writes it back.
     */
    private lateinit var list: MutableList<String>
    private val tabTitles = arrayOf("全部", "正在抢购", "限时秒杀", "拼个团")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Position of the selected filter tab, where 0 is the first, kept so that a later search opens
     * its results on the same tab.
     */
    private var index = 0

    public override fun initData() {}
    /**
     * replace removes whatever fragment sits in search_place, so history and results never show
     * together, and the tag lets onClear look for the history fragment.
     */
    private fun replaceFragment(fragment: Fragment, tag: String?) {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.search_place, fragment, tag)
        ft.commit()
    }

    /**
     * Every touch, before it is delivered, hides the soft keyboard.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        KeyBoardUtil.hideKeyBoard(this, mRl)
        return super.dispatchTouchEvent(ev)
    }

    private fun addBeforeFragment(sf: Fragment) {
        val fm = supportFragmentManager
        // A history or results fragment that the framework restored after a recreation is kept.
        if (fm.findFragmentById(R.id.search_place) != null) return
        val transaction = fm.beginTransaction()
        transaction.add(R.id.search_place, sf, "before")
        transaction.commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acceptSearchStr(event: SearchStrEvent) {
        searchView?.setStr(event.str)
        mSlide.visibility = View.VISIBLE
        mCartRl.visibility = View.VISIBLE
        // The query is the box's clearText read after setStr, paired with the last chosen tab
        // index.
        afterFragment = AfterSearchFragment.newInstance(searchView?.clearText, index)
        replaceFragment(afterFragment, "after")
        // Records the keyword field that onSearch set before posting the event.
        saveSearchHistory(keyword)
        KeyBoardUtil.hideKeyBoard(this, searchView)
    }

    private val tabSelectListener: OnTabSelectListener = object : OnTabSelectListener {
        // Stores the position for later searches and broadcasts it as an OnTabSearchEvent to any
        // subscriber.
        override fun onTabSelect(position: Int) {
            index = position
            EventBus.getDefault().post(OnTabSearchEvent(position))
        }

        override fun onTabReselect(position: Int) {}
    }


    public override fun initView() {
        // the base class registers nobody, and the search box reaches acceptSearchStr by EventBus
        EventBus.getDefault().register(this)
        list = PreferenceHelper.getInstance().getCodeList("history", "")
        mTitle = findViewById<CommonTitleView>(R.id.title_view)
        searchView = findViewById<SearchView>(R.id.search_view)
        searchView?.setMaxLength(28)
        searchText = findViewById<TextView>(R.id.search_txt)
        fragmentContainer = findViewById<FrameLayout>(R.id.search_place)
        mCartRl = findViewById<RelativeLayout>(R.id.cart_show)
        mRl = findViewById<RelativeLayout>(R.id.title_rl)
        mSlide = findViewById<CommonTabLayout>(R.id.tab_layout)
        mCartNum = findViewById<RelativeLayout>(R.id.cart_num)

        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setPaddingTop(this, mRl)
        mTitle.setCommonTitleBg(resources.getColor(R.color.trac))
        mTitle.setmOnTitleClickListener(this)
        mCartRl.setOnClickListener(this)
        mTitle.setmTitle("搜索")
        mBadgeView = QBadgeView(this).bindTarget(mCartNum)
            .setBadgeBackgroundColor(resources.getColor(R.color.c1)).setShowShadow(false) as QBadgeView

        // One entry per title in array order, so tab position 0 is the first title.
        for (tabTitle in tabTitles) {
            mTabEntities.add(TabEntity(tabTitle, 0, 0))
        }
        mSlide.setTabData(mTabEntities)
        mSlide.setOnTabSelectListener(tabSelectListener)
        mSlide.textBold
        // 初始化历史搜索界面,空界面
        beforeFragment = BeforeSearchFragment.create()
        addBeforeFragment(beforeFragment)
        searchText?.setOnClickListener { v: View? -> finish() }
        searchView?.setOnSearchClearClickListener(object : SearchView.OnSearchClearClickListener {
            override fun onSearch(str: String?) {
                // Empty input posts nothing, so an empty submit leaves the current fragment and
                // tabs as they are.
                if (!TextUtils.isEmpty(str)) {
                    keyword = searchView?.clearText
                    EventBus.getDefault().post(SearchStrEvent(keyword))
                }
            }

            override fun onClear() {
                var beforeFragment1 =
                    supportFragmentManager.findFragmentByTag("before")
                // The history fragment is put back only when no fragment tagged "before" exists,
                // which is the case once results have replaced it, and the same beforeFragment
                // instance is reused.
                if (beforeFragment1 == null) {
                    replaceFragment(beforeFragment, "before")
                }
                mSlide.visibility = View.GONE
                mCartRl.visibility = View.GONE
            }

            override fun maximum() {
                showToast(this@SearchActivity, "关键词过长")
            }
        })
    }

    /**
     * Moves or inserts the keyword at the front and saves the list, ignoring null or empty
     * keywords, with no size limit. For example, with history [b, a], keyword a gives [a, b] and
     * keyword c gives [c, b, a].
     */
    private fun saveSearchHistory(keyword: String?) {
        if (keyword != "" && keyword != null) {
            if (list.size > 0) {
                if (list.contains(keyword)) {
                    // When the keyword is already first, nothing changes and the preference write
                    // is skipped.
                    if (list.indexOf(keyword) == 0) return
                    list.remove(keyword)
                }
                list.add(0, keyword) // 添加
                PreferenceHelper.getInstance()
                    .putCodeList("history", list)
            } else {
                list.add(0, keyword)
                PreferenceHelper.getInstance()
                    .putCodeList("history", list)
            }
        }
    }

    override fun onRightIv() {}
    override fun onLeftIv() {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun start() {}

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, and afterwards neither subscriber method receives
        // events.
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.cart_show) {
            // Opens the cart but leaves this screen on the stack, unlike the buttons on the result
            // screen.
            CartNavigator.goToAppointment(this, 3)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCartNum(event: OnCartRefreshEvent) {
        // Each event makes the badge visible and sets its count from the event, anchored to the
        // top end of the cart icon.
        mBadgeView.setVisibility(View.VISIBLE)
        mBadgeView.setBadgeGravity(Gravity.END or Gravity.TOP)
        mBadgeView.setBadgeNumber(event.getmNum())
    }
}
