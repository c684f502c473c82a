/*
 * Hosts the order list: a title, a fixed row of five status tabs, a search bar and a single
 * OrderChildFragment in the container. Tab choices reach the fragment only as TabSelectEvent posts
 * on the default EventBus. initView first adds or reuses the fragment, then posts the starting tab
 * from the currentTab extra as a sticky event. Later tab taps post ordinary events.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melvavel.common.bean.TabEntity
import com.melvavel.common.event.TabSelectEvent
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.OrderChildFragment
import com.melvavel.minemodule.R
import com.mitetra.base.basenew.BaseActivity

import com.statusbar.library.StatusBarUtil

import org.greenrobot.eventbus.EventBus

@Route(path = "/mine/orderInfoActivity")
class OrderInfoActivity : BaseActivity(), CommonTitleView.OnTitleClickListener {

    /**
     * 顶部指示器
     */
    private lateinit var tabLayout: CommonTabLayout

    /**
     * 订单搜索框区域
     */
    private lateinit var searchLayout: RelativeLayout

    /**
     * 顶部标题
     */
    private lateinit var titleView: CommonTitleView

    /**
     * 结构主体部分
     */
    private lateinit var container: FrameLayout

    /**
     * 订单列表的子fragment
     */
    private var childFragment: OrderChildFragment? = null


    override fun initData() {
    }

    private fun showOrderFragment() {
        // 显示订单子页面，未创建时先添加
        val transaction = supportFragmentManager.beginTransaction()
        // After recreation the fragment manager may already hold a fragment under tag "kk".
        // Looking it up first avoids adding a second copy.
        if (childFragment == null) childFragment = supportFragmentManager.findFragmentByTag("kk") as? OrderChildFragment
        // apply returns the fragment itself, so the run branch executes only when no fragment
        // exists yet.
        childFragment?.apply {
            transaction.show(this)
        } ?: run {
            childFragment = OrderChildFragment.newInstance()
            transaction.add(R.id.fl_container, childFragment!!, "kk")
        }
        // This does not throw if the activity state has already been saved, but the change can
        // then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun initView() {
        // 设置沉浸式状态栏
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.c3))

        // 初始化顶部组件
        titleView = findViewById(R.id.title)
        tabLayout = findViewById(R.id.tab_layout)
        searchLayout = findViewById(R.id.rel_toolbar)
        container = findViewById(R.id.fl_container)


        // 设置标题和回调
        titleView.setmTitle(getString(R.string.order_title))
        titleView.setmOnTitleClickListener(this)

        // 配置tabLayout
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The event posted next is not sticky, so only subscribers registered at that
                // moment receive it.
                tabLayout.currentTab = position
                LogUtils.i("llll", "事件发送")
                EventBus.getDefault().post(TabSelectEvent(position))
            }
            override fun onTabReselect(position: Int) {}
        })
        // tabTitles and tabEntities are property initializers that run at construction. They
        // therefore exist here even though they are declared further down.
        for (title in tabTitles) {
            tabEntities.add(TabEntity(title, 0, 0))
        }
        tabLayout.setTabData(tabEntities)

        // 搜索框点击跳转
        searchLayout.setOnClickListener { openSearch() }

        // The fragment is added before the first tab event is posted; the event is sticky, so the
        // fragment still gets it when it subscribes later.
        showOrderFragment()
        selectInitialTab()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.order_info_activity
    }


    override fun start() {

    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    // 固定的tab标签，这些代码类似于写死的
    private val tabTitles = arrayOf("全部", "待付款", "待发货", "待取货", "已完成")

    // tabEntities 列表，用于配置TabLayout
    private val tabEntities = ArrayList<CustomTabEntity>()

    private fun selectInitialTab() {
        // A missing extra defaults to 0, the first tab. The value is used as given, both for the
        // indicator and for the sticky event.
        intent.getIntExtra("currentTab", 0).let { initialTab ->
            tabLayout.currentTab = initialTab
            EventBus.getDefault().postSticky(TabSelectEvent(initialTab))
        }
    }

    private fun openSearch() {
        val intent = Intent(this@OrderInfoActivity, SearchOrderActivity::class.java)
        startActivity(intent)
    }





}
