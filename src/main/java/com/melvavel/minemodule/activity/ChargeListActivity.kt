/*
 * Shows a balance-detail screen: the balance from the intent is shown as text, and a two-tab strip
 * switches one container between a charge-record fragment and a frozen/unfrozen fragment. initView
 * reads the balance that initData stores, so it shows a value only when initData has run first.
 * Both fragments are fetched lazily, and a fragment the manager already holds under its class-name
 * tag is reused instead of being built again. currentFragment records which fragment is visible,
 * and both showFragment and the tab listener compare against it to skip redundant transactions.
 */
package com.melvavel.minemodule.activity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melvavel.common.bean.ChargeDetailBean
import com.melvavel.common.bean.FronzenBean
import com.melvavel.common.bean.TabEntity
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import app.shop.user.contract.ChargeContract
import com.melvavel.minemodule.fragment.ChangeFrozenFragment
import com.melvavel.minemodule.fragment.ChargeFragment
import com.melvavel.minemodule.presenter.ChargePresenter
import com.mitetra.base.base.BaseMvpActivity
import com.statusbar.library.StatusBarUtil
import kotlinx.android.synthetic.main.charge_list_activity.*

class ChargeListActivity : BaseMvpActivity<ChargeContract.ChargeView, ChargeContract.ChargePresenter2>(), ChargeContract.ChargeView, View.OnClickListener, CommonTitleView.OnTitleClickListener {
    private lateinit var titleView: CommonTitleView
    private lateinit var moneyTextView: TextView

    // Null until initData runs; afterwards it is never null because getDoubleExtra falls back to
    // 0.0.
    private var balance: Double? = null

    // The fragment last made visible in fl_container, or null before the first showFragment call.
    private var currentFragment: Fragment? = null
    override fun createPresenter(): ChargeContract.ChargePresenter2 {
        return ChargePresenter()
    }

    override fun start() {
    }

    override fun showChargeDetail(bean: ChargeDetailBean?) {
    }

    override fun showFrozen(bean: FronzenBean?) {
    }

    override fun onClick(v: View?) {
    }

    override fun onRightIv() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.charge_list_activity
    }

    override fun initData() {
        super.initData()
        balance = intent.getDoubleExtra("balance", 0.0)
    }

    override fun initView() {
        super.initView()
        titleView = findViewById(R.id.common_title)
        moneyTextView = findViewById(R.id.money_value)
        StatusBarUtil.setLightMode(this)
        titleView.setmTitle("余额明细")
        titleView.setmOnTitleClickListener(this)
        // Double.toString formatting, e.g. 12.5 shows "12.5" and 100.0 shows "100.0".
        moneyTextView.text = balance?.toString()


        // One tab entry per title with both icon ids 0, so the tab order follows tabTitles.
        tabTitles.forEach {
            tabEntities.add(TabEntity(it, 0, 0))
        }


        tab_layout.setTabData(tabEntities)
        tab_layout.setOnTabSelectListener(tabSelectListener)
        // Starts on the charge fragment, which matches tab position 0.
        showFragment(getChargeFragment())

    }

    override fun onRefreshDone() {
    }

    override fun onLeftIv() {
        finish()
    }

    private fun getFrozenFragment(): ChangeFrozenFragment {
        return frozenFragmentFactory.value
    }

    private fun getChargeFragment(): ChargeFragment {
        return chargeFragmentFactory.value
    }

    // Shows the given fragment in the container, hiding the one shown before
    private fun showFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (currentFragment == null) {
            currentFragment = fragment
            // On the first call, any other fragment already in the container (such as one restored
            // after recreation) is hidden so only the chosen one is visible.
            supportFragmentManager.fragments.filter { it.id == R.id.fl_container && it !== fragment }.forEach { fragmentTransaction.hide(it) }
            if (!fragment.isAdded) {
                // The tag is the class name, which the lazy factories below use to find this
                // instance again.
                fragmentTransaction.add(R.id.fl_container, fragment, fragment.javaClass.name).commit()
            } else {
                fragmentTransaction.show(fragment).commit()
            }
        } else {
            // Fragment equality is identity, so passing the fragment already shown does nothing.
            if (currentFragment != fragment) {
                if (!fragment.isAdded) {
                    // commitAllowingStateLoss does not throw when a tab is switched after state is
                    // saved, but the switch may then be missing from the saved state.
                    fragmentTransaction.hide(currentFragment!!).add(R.id.fl_container, fragment, fragment.javaClass.name).commitAllowingStateLoss()
                } else {
                    fragmentTransaction.hide(currentFragment!!).show(fragment).commitAllowingStateLoss()
                }
                currentFragment = fragment
            }
        }
    }

    private val tabEntities = arrayListOf<CustomTabEntity>()
    private val tabTitles = arrayOf("消费记录", "冻结/解冻")

    // On first access it looks the fragment up by its class-name tag and creates one only when
    // none is found; later accesses return that same instance.
    private val chargeFragmentFactory = lazy { supportFragmentManager.findFragmentByTag(ChargeFragment::class.java.name) as? ChargeFragment ?: ChargeFragment() }
    private val frozenFragmentFactory = lazy { supportFragmentManager.findFragmentByTag(ChangeFrozenFragment::class.java.name) as? ChangeFrozenFragment ?: ChangeFrozenFragment() }
    private val tabSelectListener = object : OnTabSelectListener {
        override fun onTabSelect(position: Int) {
            tab_layout.setCurrentTab(position)
            // Position 0 maps to the charge fragment and any other position maps to the frozen
            // fragment.
            val fragment = if (position == 0) getChargeFragment() else getFrozenFragment()
            if (currentFragment != fragment) {
                showFragment(fragment)
            }
        }

        override fun onTabReselect(position: Int) {
        }
    }
}
