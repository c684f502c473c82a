/*
 * Hosts one NewComersFragment in R.id.container under a title bar fitted to a transparent status
 * bar. initView sets up the status bar, the title and the to_top click, then calls showFragment,
 * which reuses a fragment already in the container or adds a new one. onToggle shows or hides the
 * header background and the to_top button, and a click on to_top asks the fragment to scroll to
 * the top. Views come from findCachedViewById, which keeps each found view in viewCache.
 */
package com.melvavel.freshapp.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvavel.common.view.CommonTitleView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.fragment.NewComersFragment
import com.mitetra.base.base.BaseActivity
import app.search.util.ToggleListener
import com.statusbar.library.StatusBarUtil
import java.util.LinkedHashMap

@Route(path = "/app/NewComersActivity")
class NewComersActivity:BaseActivity(),ToggleListener {

    private var newComersFragment:NewComersFragment?=null
    private val fragmentManager: FragmentManager =supportFragmentManager
    // Views already looked up by id
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun start() {
    }

    /**
     * Registered as the to_top click handler; it does nothing while no fragment has been set up
     * yet.
     */
    private fun onToTopClick(v: View?){
        newComersFragment?.scrollToTop()
    }
    private fun showFragment(){
        val transaction= fragmentManager.beginTransaction()
        // The field is checked first, then the container, so a fragment the framework restored
        // after recreation is shown again rather than a second one being added.
        newComersFragment = newComersFragment ?: fragmentManager.findFragmentById(R.id.container) as? NewComersFragment
        if(null==newComersFragment){
            newComersFragment=NewComersFragment.createInstance()
            transaction.add(R.id.container,newComersFragment!!)
        }else{
            transaction.show(newComersFragment!!)
        }
        // The commit goes through even after state has been saved, without throwing, but this
        // transaction may then be lost.
        transaction.commitAllowingStateLoss()

    }

    /**
     * The false branch uses GONE, so both views also give up their layout space.
     */
    override fun onToggle(isUp: Boolean) {
        if(isUp){
            findCachedViewById(com.mitetra.app.R.id.bg_head1)!!.visibility= View.VISIBLE
            (findCachedViewById(com.mitetra.app.R.id.to_top) as ImageView).visibility = View.VISIBLE
        }else{
            findCachedViewById(com.mitetra.app.R.id.bg_head1)!!.visibility= View.GONE
            (findCachedViewById(com.mitetra.app.R.id.to_top) as ImageView).visibility = View.GONE
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_new_comers
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setStatusBarMode(this)
        StatusBarUtil.fitTitleView(this, findCachedViewById(com.mitetra.app.R.id.title_rl)as FrameLayout)
        (findCachedViewById(com.mitetra.app.R.id.to_top) as ImageView).setOnClickListener(this::onToTopClick)
        val titleView=findCachedViewById(com.mitetra.app.R.id.title_view) as CommonTitleView
        titleView.apply {
            setCommonTitleBg(resources.getColor(R.color.trac))
            setmTitle("新人礼")
            setmTitleColor(R.color.c3)
            setmLeftTitle(R.drawable.common_left_back_white)
            setmOnTitleClickListener(object : CommonTitleView.OnTitleClickListener{
                override fun onLeftIv() {
                    finish()
                }

                override fun onRightIv() {
                }

            })
        }
        showFragment()
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * On a miss it calls findViewById and caches only non-null results, so an id that is not found
     * is looked up again on every call; a cached view stays until clearFindViewByIdCache is
     * called.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
