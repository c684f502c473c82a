/*
 * Hosts a two-page tab screen in which a CommonTabLayout switches between a CartFragment and an
 * OftenBuyFragent inside R.id.fl_change. initView binds the views, applies an immersive dark
 * status bar with padding on the title bar when an activity is present, and then builds the tabs.
 * Each time the fragment is shown again it goes back to the first tab.
 */
package com.melvavel.freshapp.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.melvavel.common.bean.TabEntity
import com.melvavel.freshapp.R
import com.mitetra.base.base.BaseFragment
import com.statusbar.library.StatusBarUtil

class CartMainFragment : BaseFragment() {
private lateinit var titleRl: RelativeLayout


    private lateinit var tabLayout: CommonTabLayout
    private var cartFragment: CartFragment? = null
    private var oftenBuyFragment: OftenBuyFragent? = null

    override fun getLayoutId(): Int {
        return R.layout.cart_main_fragment
    }

    private val fragments = ArrayList<Fragment>()
    /**
     * Tab order matches fragments: index 0 is CartFragment and index 1 is OftenBuyFragent.
     */
    private val titles = arrayOf("购物车", "我常买")
    private val tabEntities = ArrayList<CustomTabEntity>()
    private fun initTabs() {
        // Each tab uses its title with zero for both icon resources.
        titles.forEach { tabEntities.add(TabEntity(it, 0, 0)) }
        cartFragment = CartFragment()
        oftenBuyFragment = OftenBuyFragent()
        fragments.add(cartFragment!!)
        fragments.add(oftenBuyFragment!!)
        tabLayout.setTabData(
            tabEntities,
          activity,
            R.id.fl_change,
            fragments
        )
    }

    override fun initView(view: View) {
        tabLayout = view.findViewById(R.id.tab_layout)
        titleRl=view.findViewById(R.id.title_rl)
        // The status bar helpers need the host activity, so they are skipped when the fragment is
        // detached.
        if(activity!=null){
            StatusBarUtil.setImmersive(activity!!)
            StatusBarUtil.setDarkMode(activity!!)
            StatusBarUtil.setTitlePadding(activity!!,titleRl)

        }
        initTabs()
    }

    override fun lazyLoad() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Showing the fragment again always selects tab 0, the cart page.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) tabLayout.setCurrentTab(0)

    }


  companion object {

        fun newInstance(): CartMainFragment {
            val fragment =
                CartMainFragment()
            return fragment
        }
    }
}
