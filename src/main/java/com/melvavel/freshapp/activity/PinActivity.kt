/*
 * Shows a PinBuyFragment in container_rl under a title bar, and the title's left icon finishes the
 * activity. initView sets the status bar mode and colour and the title text and listener, then
 * adds or reuses the fragment.
 */
package com.melvavel.freshapp.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.melvavel.common.view.CommonTitleView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.fragment.PinBuyFragment
import com.mitetra.base.base.BaseActivity
import com.statusbar.library.StatusBarUtil

@Route(path = "/app/PinActivity")
class PinActivity :BaseActivity(),CommonTitleView.OnTitleClickListener {
    private var pinFragment:PinBuyFragment?=null
    private lateinit var titleView: CommonTitleView
    override fun attachLayoutRes(): Int {
        return R.layout.pin_activity
    }

    override fun initView() {
        StatusBarUtil.setStatusBarMode(this)
        StatusBarUtil.setStatusBarColor(this,resources.getColor(R.color.c3))
        titleView=findViewById(R.id.title)
        titleView.setmTitle("拼个团")
        titleView.setmOnTitleClickListener(this)
        addPinFragment()
    }

    private  fun addPinFragment(){
        val transation=supportFragmentManager.beginTransaction()
        // The field is checked first, then the tag "pin", so a fragment restored after recreation
        // is shown again instead of a duplicate being added.
        pinFragment=pinFragment?:supportFragmentManager.findFragmentByTag("pin") as? PinBuyFragment
        if(null==pinFragment){
            pinFragment=PinBuyFragment.newInstance()
            transation.add(R.id.container_rl,pinFragment!!,"pin")
        }else{
            transation.show(pinFragment!!)
        }
        // A plain commit throws if it runs after state has been saved.
        transation.commit()
    }


    override fun start() {

    }

    override fun onLeftIv() {
       finish()
    }

    override fun onRightIv() {
    }
}
