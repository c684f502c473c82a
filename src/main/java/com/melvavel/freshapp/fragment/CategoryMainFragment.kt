/*
 * Shows a two-level category browser: a horizontal strip of top-level categories, a vertical list
 * of the chosen category's subcategories, and a child CategoryFragment in pro_content that is told
 * which subcategory id to show. lazyLoad reads a cached JSON copy of the category tree into
 * classifyList, then asks the presenter for fresh categories and, when logged in, for the cart.
 * The results arrive through the ClassifyListView callbacks showClassifies and showCartItems,
 * which need the views bound in initView. selectedPosition and childIndex hold the current
 * selection and are shared by top-strip clicks, the popup, and EventBus up/down events. The
 * companion holds categoryId, the bottom cart bar and the filtered cart list as static state.
 */
package com.melvavel.freshapp.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.api.cart.CartNavigator
import app.shop.contract.ClassifyContract.ClassifyListPresenter
import app.shop.contract.ClassifyContract.ClassifyListView
import com.statusbar.library.StatusBarUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.event.ChangeCategory
import com.melvavel.common.event.LoginStatusEvent
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.CenterLinearLayoutManager
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.view.BottomCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.OrderActivity
import com.melvavel.freshapp.activity.SearchActivity
import com.melvavel.freshapp.adapter.CatoryTopicAdapter
import com.melvavel.freshapp.adapter.ChildClassAdapter
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.presenter.CatoaryPresenter
import com.melvavel.freshapp.view.CategoryPop
import com.mitetra.base.base.BaseMvpFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class CategoryMainFragment : BaseMvpFragment<ClassifyListView, ClassifyListPresenter>(), View.OnClickListener,
    ClassifyListView {
    /**
     * Category tree last read from the cache file; showClassifies compares fresh data against it
     * to decide whether to rewrite the cache and refresh the adapters.
     */
    var classifyList = ArrayList<ClassifyBean>()
    private lateinit var centerLayoutManager: CenterLinearLayoutManager
    /**
     * Latest categories from showClassifies, used to refresh the top adapter and handed to the
     * popup.
     */
    var allClassifyList = ArrayList<ClassifyBean>()
    var selectedPosition = 0
    private lateinit var categoryRecyclerView: RecyclerView
    private lateinit var childRecyclerView: RecyclerView
    private lateinit var topLayout: RelativeLayout
    var topicAdapter: CatoryTopicAdapter? = null
    private lateinit var searchLayout: RelativeLayout
    var childAdapter: ChildClassAdapter? = null
    private lateinit var allCategoryIcon: ImageView
    private lateinit var titleText: TextView
    private lateinit var  contentFrame:FrameLayout
    /**
     * Index of the highlighted subcategory; reset to 0 when the top-level category changes and
     * stepped by onChangeToNext.
     */
    var childIndex = 0
    /**
     * True when fresh categories equal the cached ones, in which case existing adapters are left
     * untouched.
     */
    private var listUnchanged = false
    private lateinit var bigCategoryView: RelativeLayout
    private lateinit var statusView: MultipleStatusView
    private var categoryFragment: CategoryFragment? = null
    override fun getLayoutId(): Int {
        return R.layout.category_main_fragment_layout;
    }

    override fun createPresenter(): ClassifyListPresenter {
        return CatoaryPresenter()
    }

    private fun observeCart(){
        // Bound to viewLifecycleOwner so observation ends with the view; only non-null values
        // reach showCartItems.
        LiveDataManager.cartLiveData.observe(viewLifecycleOwner,{
            LogUtils.i("CategoryFragment==11=",(!isHidden).toString() + "===" +(it != null).toString())
            if (it!= null){
                showCartItems(it.cartGoodsList)
            }
        })
    }

    /**
     * Rebuilds the shared companion cartList from scratch, keeping items with valid == 1 and
     * selection == 1 whose stock is null or nonzero. Example: three valid, selected items with
     * stock null, 0 and 5 leave two in the list. If none are kept, the bar is hidden and
     * cartNotEmpty is false; otherwise the bar is shown and gets its order listener.
     */
    override fun showCartItems(cartList: List<CartListBean>?) {
        // Qualified with Companion because the parameter shadows the companion's cartList.
        Companion.cartList.clear()
        if (cartList == null || cartList.isEmpty() || cartList.size <= 0) {
            cartNotEmpty = false
            bottomCartView!!.visibility = View.GONE
        } else {
            for (cartListBean in cartList) {
                if (cartListBean.valid == 1 && cartListBean.selection == 1 ) {
                    if (cartListBean.stock == null || cartListBean.stock!=0)
                        Companion.cartList.add(cartListBean)
                }
            }
            if (Companion.cartList.size == 0) {
                bottomCartView!!.visibility = View.GONE
                cartNotEmpty = false
            } else {
                bottomCartView!!.visibility = View.VISIBLE
                cartNotEmpty = true
                bottomCartView!!.updateData(cartList)
                bottomCartView!!.setmOnClickToOrderListener(object :
                    BottomCartView.OnClickToOrderListener {
                    override fun toCartView() {
                        // activity?.let skips navigation when the fragment is no longer attached.
                        activity?.let { CartNavigator.goToAppointment(it,3) }
                    }

                    override fun toOrder() {
                        val intent = Intent(context, OrderActivity::class.java)
                        // The order screen gets the bar's own valid list, with ordertype 0.
                        intent.putExtra("cartlist", bottomCartView.getCartValidList())
                        intent.putExtra("ordertype", 0)
                        startActivity(intent)
                    }
                })

            }
        }
    }

    /**
     * Runs again whenever the fragment is shown and on login events, so each call refetches. If
     * the cache cannot be parsed, classifyList keeps its earlier value, and the next
     * showClassifies treats fresh data as changed.
     */
    override fun lazyLoad() {
        val readCacheData = readCacheFile()
        if (readCacheData.isNotEmpty()){
            val gson = Gson()
            try {
                classifyList = gson.fromJson(readCacheData,object :TypeToken<ArrayList<ClassifyBean>>(){}.type)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        presenter?.loadClassifies()
        if (LoginStatusUtils.getInStance().isLogin){
            presenter?.getCartList()
        }
    }

    /**
     * childIndex is reset before showClassifyList because a first-time child adapter highlights
     * whatever childIndex holds. The scroll uses centerLayoutManager, which exists only after
     * showClassifies has built the top adapter.
     */
    private fun selectClassify(item: ClassifyBean, position: Int) {
        scrollToPosition(position)
        childIndex = 0
        selectedPosition = position
        showClassifyList(item.classifyBeanList as ArrayList<ClassifyBean>)
        topicAdapter?.setSelectedPosition(position)
    }

    private fun scrollToPosition(position:Int){
        // A new empty RecyclerView.State is passed because smoothScrollToPosition requires one.
        centerLayoutManager.smoothScrollToPosition(categoryRecyclerView, RecyclerView.State(),position)
    }

    private fun addCategoryFragment() {
        // A fragment that the framework restored after a recreation is reused, not added again.
        categoryFragment = childFragmentManager.findFragmentByTag("category") as? CategoryFragment
        if (categoryFragment != null) return
        categoryFragment = CategoryFragment.newInstance()
        val fragmentTransaction = childFragmentManager.beginTransaction()
        categoryFragment?.let { fragmentTransaction.add(R.id.pro_content, it, "category") }
        // Allowing state loss keeps the add from throwing if it runs after the host has saved its
        // state.
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun onTopItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val item = adapter.getItem(i) as ClassifyBean
        selectClassify(item, i)
    }

    /**
     * Highlights first, then switches the child fragment, then stores the index so later up/down
     * events step from here.
     */
    private fun onChildItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        childAdapter?.updateIndex(i)
        val item = adapter.getItem(i) as ClassifyBean
        categoryFragment?.switchCategory(item.id.toString())
        childIndex = i
    }

    /**
     * The ArrayList comparison is element-wise through ClassifyBean equality. Example: on first
     * launch with no cache, classifyList is empty, so any non-empty result is written to the cache
     * and listUnchanged becomes false. An empty result only clears allClassifyList.
     */
    override fun showClassifies(catorys: ArrayList<ClassifyBean>) {
        allClassifyList.clear()
        allClassifyList.addAll(catorys)

        if (catorys.isNotEmpty()) {
            if (classifyList != catorys){
                val gson = Gson()
                val toJson = gson.toJson(catorys)
                writeCacheFile(toJson)
                listUnchanged = false
            }else{
                listUnchanged = true
            }
            // The first call builds the adapter and layout manager; later calls reset the list
            // only when the data changed. Either way, the first category's subcategories are
            // shown.
            if (topicAdapter == null) {
                topicAdapter = CatoryTopicAdapter(R.layout.item_catory_show, catorys)
                centerLayoutManager = CenterLinearLayoutManager(activity,RecyclerView.HORIZONTAL,false)
                categoryRecyclerView.layoutManager = centerLayoutManager
                categoryRecyclerView.adapter = topicAdapter
                topicAdapter?.setOnItemClickListener { adapter, view, i ->
                    onTopItemClick(
                        adapter,
                        view,
                        i
                    )
                }
                showClassifyList(catorys[0].classifyBeanList as ArrayList<ClassifyBean>)
            }else if (!listUnchanged){
                topicAdapter?.setList(allClassifyList)
                showClassifyList(catorys[0].classifyBeanList as ArrayList<ClassifyBean>)
            }
            LogUtils.i("99999", "iq------0---$categoryId")
            // categoryId comes from newInstance and is never cleared, so every later
            // showClassifies re-selects it; if several ids match, the last match wins.
            if (categoryId != null) {
                LogUtils.i("99999", "iq-------1---$categoryId")
                val index = catorys.withIndex()
                for (mutableList in index){
                    if (mutableList.value.id == categoryId){
                        selectClassify(mutableList.value,mutableList.index)
                    }
                }
            }

        }
    }

    /**
     * Returns an empty string when storage is not mounted, the file is missing, or opening or
     * reading fails. Lines are appended without separators, which suits the compact single-line
     * JSON that Gson's toJson writes.
     */
    fun readCacheFile():String{
        val stringBuilder = StringBuilder()
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val currentData =
                context?.filesDir?.canonicalPath + File.separator + "catorydata"
            val file = File(currentData)
            // openFileInput reads from the same filesDir, so this existence check covers the file
            // opened below.
            if (!file.exists()) return ""
            val inputReader =
                try {
                    InputStreamReader(activity?.openFileInput("catorydata"))
                }catch (e:Exception){
                    e.printStackTrace()
                    return ""
                }
            val bufferedReader = BufferedReader(inputReader)
            try {
                bufferedReader.use {
                    it.forEachLine {
                        stringBuilder.append(it)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
                return ""
            }
        }
        return stringBuilder.toString()
    }

    /**
     * MODE_PRIVATE replaces any earlier contents. An open failure is logged and the method
     * returns; use closes the writer even when write throws.
     */
    fun writeCacheFile(inputText:String){
            val outputWriter = try {
                OutputStreamWriter(activity?.openFileOutput("catorydata",Context.MODE_PRIVATE))
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }
            val bufferedWriter = BufferedWriter(outputWriter)
            try {
                bufferedWriter.use {
                    it.write(inputText)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

    }

    /**
     * An empty list changes nothing, so the previous subcategories and the child fragment's
     * content stay. A new adapter keeps the current childIndex, while an existing one is reset to
     * 0; both paths tell categoryFragment the highlighted subcategory's id.
     */
    override fun showClassifyList(item: ArrayList<ClassifyBean>) {
        if (item.isNotEmpty()) {
            if (childAdapter == null) {
                childAdapter = ChildClassAdapter(R.layout.item_child_catory_show, item)
                val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                childRecyclerView.layoutManager = layoutManager
                childRecyclerView.adapter = childAdapter
                childAdapter?.updateIndex(childIndex)
                categoryFragment?.switchCategory(item[childIndex].id.toString())
                childAdapter?.setOnItemClickListener { adapter, view, i ->
                    onChildItemClick(
                        adapter,
                        view,
                        i
                    )
                }
            } else {
                childIndex = 0
                childAdapter?.setNewData(item)
                childAdapter?.updateIndex(childIndex)
                categoryFragment?.switchCategory(item[childIndex].id.toString())
            }
        }
    }

    override fun showLoading(integer: Int?) {
    }

    override fun hideLoading() {

    }

    /**
     * Also assigns the companion parentLayout and bottomCartView, so those statics point at the
     * newest view. The status bar padding keeps topLayout below the transparent status bar.
     */
    override fun initView(view: View) {
        super.initView(view)
        categoryRecyclerView = view.findViewById(R.id.catory_rl1)
        topLayout = view.findViewById(R.id.top_rl)
        childRecyclerView = view.findViewById(R.id.rv2)
        allCategoryIcon = view.findViewById(R.id.all_category)
        contentFrame = view.findViewById(R.id.pro_content)
        searchLayout = view.findViewById(R.id.title_rl)
        parentLayout = view.findViewById(R.id.parent_rl)
        bottomCartView = view.findViewById(R.id.bottom_cart)
        statusView = view.findViewById(R.id.multipleStatusView)
        // Only these two views register this listener here.
        allCategoryIcon.setOnClickListener(this)
        searchLayout.setOnClickListener(this)
        if (activity != null) {
            StatusBarUtil.setTransparent(activity!!)
            StatusBarUtil.setLightMode(activity!!)
            StatusBarUtil.setPaddingTop(activity!!, topLayout)
        }
        addCategoryFragment()
        observeCart()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_rl -> {
                // Search requires login; otherwise the ARouter login route opens and nothing else
                // happens.
                if (!LoginStatusUtils.getInStance().isLogin){
                    ARouter.getInstance().build("/user/LoginActivity")
                        .navigation()
                    return
                }
                startActivity(Intent(activity,SearchActivity::class.java))
            }
            R.id.all_category -> {
                if (activity != null) {
                    val categoryPop = CategoryPop(
                        R.layout.top_pop_view_category,
                        searchLayout,
                        activity!!,
                        selectedPosition,
                        allClassifyList
                    )
                    // The popup callback repeats selectClassify's steps for the position the user
                    // chose there.
                    categoryPop.setOnClickCallBack(object : CategoryPop.OnClickCallBack {
                        override fun callback(pos: Int, loadClassifyBean: ClassifyBean) {
                            scrollToPosition(pos)
                            topicAdapter?.setSelectedPosition(pos)
                            selectedPosition = pos
                            childIndex = 0
                            showClassifyList(loadClassifyBean.classifyBeanList as ArrayList<ClassifyBean>)
                        }
                    })
                }
            }
            R.id.to_jiesuan ->{
                val intent = Intent(activity,OrderActivity::class.java)
                intent.putExtra("cartlist",cartList)
                startActivity(intent)
            }
            R.id.cart_new_view ->{
                // Requires the context to be an Activity, or the cast throws.
                CartNavigator.goToAppointment(context as Activity,3)
            }
        }
    }


    /**
     * newInstance stores categoryId in the companion rather than in fragment arguments, so every
     * instance reads the same value.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var parentLayout: RelativeLayout
        var categoryId: String? = null
        @SuppressLint("StaticFieldLeak")
        lateinit var bottomCartView: BottomCartView
        var cartNotEmpty = false
        var cartList = ArrayList<CartListBean>()
        //获取CategoryMainFragment实例的方法
        fun newInstance(categoryId:String?): CategoryMainFragment {
            val instance = CategoryMainFragment()
            Companion.categoryId = categoryId
            LogUtils.i("99999", "getInstance---$categoryId")
            return instance
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, it reloads categories and cart.
        if (!isHidden) {
            lazyLoad()
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * "up" moves childIndex back one, stopping at 0, and always re-notifies the child fragment.
     * Any other type moves forward only while below the last index. Example: with 4 subcategories
     * and childIndex 3, the index stays 3 and no switch is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeToNext(changeCategory: ChangeCategory) {
        LogUtils.i("fragment", "size::" + childAdapter?.data?.size + " childIndex--" + childIndex)
        if (changeCategory.type == "up") {
            if (childIndex != 0) {
                childIndex--
            }
            childAdapter?.updateIndex(childIndex)
            val item = childAdapter?.getItem(childIndex) as ClassifyBean
            categoryFragment?.switchCategory(item.id.toString())
        } else {
            if (childIndex < childAdapter!!.data.size - 1) {
                childIndex++
                childAdapter?.updateIndex(childIndex)
                val item = childAdapter?.getItem(childIndex) as ClassifyBean
                categoryFragment?.switchCategory(item.id.toString())
            } else {
                childIndex = childAdapter!!.data.size - 1
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatus(event: LoginStatusEvent) {
            // Reloads on any login status change, so the cart is fetched once the user is logged
            // in.
            lazyLoad()
    }

}
