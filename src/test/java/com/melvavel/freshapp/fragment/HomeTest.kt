/*
 * Drives the home fragment under Robolectric against the local BackendServer. Each test signs in
 * or stays a guest, places the device with a simulated GPS fix, launches HomeHostActivity, then
 * polls the view with waitUntil until the back-end's answers are drawn. The token and the app-wide
 * LiveData are statics shared by every test in the JVM, so forgetLastUser clears them before each
 * test, and closeHome destroys the activity and Glide afterwards. Goods are found by name through
 * goodsRow, and carts are checked both on screen and by asking the back-end directly with the
 * signed-in token.
 */
package com.melvavel.freshapp.fragment

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.melvavel.common.view.AddCartView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.freshapp.R
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.freshapp.support.AppTestSupport.waitUntil
import com.mitetra.base.MkhApplication
import com.tencent.map.geolocation.TencentLocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Hosts the home tab the way MainActivity does: the fragment in a plain container. */
class HomeHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container carries R.id.fl_container so the transaction below has a view to attach
        // the fragment to.
        setContentView(FrameLayout(this).apply { id = R.id.fl_container })
        val home = HomeNewFragment()
        // commitNow adds the fragment before onCreate returns, so launchHome can look it up by the
        // "home" tag right after setup().
        supportFragmentManager.beginTransaction().add(R.id.fl_container, home, "home").commitNow()
    }
}

/**
 * Each test gets its own activity but shares the running back-end and the app's statics with every
 * other test in the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun forgetLastUser() {
        // Without this, an earlier test's sign-in would make the home page load as that user.
        MkhApplication.setToken(null)
        LiveDataManager.cartLiveData.value = null
        LiveDataManager.userInfo.value = null
        // With no nearby shop left over, the fragment starts with no shop chosen.
        LiveDataManager.mNearBean.value = null
        AppTestSupport.forgetQueuedPosts()
    }

    /**
     * Null until launchHome runs, so closeHome's safe calls also cover a test that fails before
     * launching.
     */
    private var host: ActivityController<HomeHostActivity>? = null

    // the home page observes the app-wide LiveData and loads images: neither may outlive its test
    @After
    fun closeHome() {
        // Pause, stop, destroy is the order the lifecycle requires. Destroying removes the
        // fragment's observers from the shared LiveData.
        host?.pause()?.stop()?.destroy()
        Glide.tearDown()
    }

    /**
     * Grants both location permissions, gives the location library's privacy consent, turns on the
     * GPS provider, and feeds one fix stamped with the current time. Tests call this before
     * launchHome, so everything is in place when the home page asks for a location.
     */
    private fun placeUserAt(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        TencentLocationManager.setUserAgreePrivacy(true)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
    }

    private fun launchHome(): Fragment {
        // setup() runs create, start and resume. The controller is kept in host so closeHome can
        // destroy it.
        host = Robolectric.buildActivity(HomeHostActivity::class.java).setup()
        // The tag matches the one HomeHostActivity gives the fragment. The !! fails the test at
        // once if it is missing.
        return host!!.get().supportFragmentManager.findFragmentByTag("home")!!
    }

    /**
     * The id must name a TextView under this view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first, with each group before its children. Only pages the ViewPager has attached as
     * children are searched.
     */
    private fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

    /** The goods row that shows [name], scrolled into its page's view. */
    private fun goodsRow(home: Fragment, name: String): View? {
        val page = home.requireView().findViewById<ViewPager>(R.id.view_pager)
        // Reads the adapter's data rather than the drawn rows, so a good far down the list is
        // found before it is laid out. Every adapter searched must be a BaseQuickAdapter holding
        // RecordsBean items.
        fun names(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as RecordsBean).saleName }
        // Null until some page's list holds the name, which waitUntil callers treat as "not loaded
        // yet".
        val list = page.all().filterIsInstance<RecyclerView>().firstOrNull { name in names(it) } ?: return null
        val position = names(list).indexOf(name)
        list.scrollToPosition(position)
        // Idling runs the layout that binds the scrolled-to row. Without it the view holder below
        // would still be missing.
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /**
     * performClick calls the cart icon's click listener directly, without going through touch
     * dispatch.
     */
    private fun addToCart(home: Fragment, name: String) =
        goodsRow(home, name)!!.findViewById<AddCartView>(R.id.cart_view).findViewById<View>(R.id.cart_iv).performClick()

    /**
     * Shop 2's cart as the back-end holds it for the token's user, returned as raw JSON. The tests
     * match substrings of it.
     */
    private fun cartOf(token: String) = AppTestSupport.request("GET", "order-app/ordercart/v2/list?shopId=2&shopCode=S002&needCoupon=0", token = token)

    @Test
    fun homeShowsShopStripsAndGoodsAndAddsToCart() {
        // Each test uses its own phone number, so carts never mix on the shared back-end.
        val token = AppTestSupport.signIn("13910060001")
        placeUserAt(30.208, 120.212)
        val home = launchHome()
        val view = home.requireView()
        waitUntil("the shop near the user") { view.text(R.id.location_txt) == "滨江生鲜店" }
        val tabs = view.findViewById<SlidingTabLayout>(R.id.tab_layout)
        // Four category tabs are expected. Index 1 is the first tab after the leading one.
        waitUntil("category tabs") { tabs.tabCount == 4 }
        assertEquals("新鲜水果", tabs.getTitleView(1).text.toString())
        // The banner and both strips become visible only after their data has arrived.
        waitUntil("banner and strips") {
            view.findViewById<View>(R.id.home_banner).visibility == View.VISIBLE &&
                view.findViewById<View>(R.id.kill_ll).visibility == View.VISIBLE && view.findViewById<View>(R.id.pin_ll).visibility == View.VISIBLE
        }
        assertTrue(view.findViewById<RecyclerView>(R.id.kill_rv).adapter!!.itemCount > 0)
        assertEquals(2, view.findViewById<RecyclerView>(R.id.pin_rv).adapter!!.itemCount)
        waitUntil("home goods") { goodsRow(home, "红富士苹果") != null }

        addToCart(home, "红富士苹果")
        val bottomCart = view.findViewById<View>(R.id.bottom_cart)
        // A single tap must show up in three places at once: the bottom bar appears, its count
        // reads "1", and the row's own badge reads 1.
        waitUntil("the cart bar and the good's badge count it") {
            bottomCart.visibility == View.VISIBLE && bottomCart.text(R.id.cart_num_tv) == "1" &&
                goodsRow(home, "红富士苹果")!!.findViewById<AddCartView>(R.id.cart_view).count == 1
        }
        // The match depends on the back-end writing goodsId directly before number, with no
        // spaces.
        assertTrue(cartOf(token).contains("\"goodsId\":1001,\"number\":1"))
    }

    @Test
    fun goodsListKeepsToLimitAndStock() {
        val token = AppTestSupport.signIn("13910060002")
        placeUserAt(30.208, 120.212)
        val home = launchHome()
        waitUntil("home goods") { goodsRow(home, "精品五花肉") != null }
        // limit 3: the fourth is refused before any request
        for (count in 1..4) {
            addToCart(home, "精品五花肉")
            if (count < 4) waitUntil("cart holds $count") {
                cartOf(token).contains("\"goodsId\":3001,\"number\":$count") && goodsRow(home, "精品五花肉")!!.findViewById<AddCartView>(R.id.cart_view).count == count
            }
        }
        assertEquals("该商品已达最大可购买数", ShadowToast.getTextOfLatestToast())
        assertTrue(cartOf(token).contains("\"goodsId\":3001,\"number\":3"))
        // a good out of stock shows as restocking, without the add button
        home.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        waitUntil("the fruit page") { goodsRow(home, "琯溪蜜柚") != null }
        val soldOut = goodsRow(home, "琯溪蜜柚")!!
        assertEquals("补货中", soldOut.text(R.id.tip_tv))
        assertEquals(View.GONE, soldOut.findViewById<View>(R.id.cart_view).visibility)
    }

    @Test
    fun withoutLocationTheShopIsPickedOnTheMap() {
        // Reading backend starts the server and sets its URL before the app needs it. No one signs
        // in here, so the home page loads as a guest.
        AppTestSupport.backend
        // Permissions are granted but no fix is ever simulated, so the page has no location to
        // find a shop from.
        RuntimeEnvironment.getApplication().let { shadowOf(it).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) }
        TencentLocationManager.setUserAgreePrivacy(true)
        val home = launchHome()
        waitUntil("no shop yet") { home.requireView().text(R.id.location_txt) == "请选择" }
        // what the map screen (opened from the shop name) posts when the user picks a shop
        val shop = Gson().fromJson(AppTestSupport.request("GET", "shop-app/shop/getShopById?shopId=1"), JsonObject::class.java).get("data")
        LiveDataManager.mNearBean.postValue(Gson().fromJson(shop, NearBean::class.java))
        waitUntil("the picked shop and its goods") { home.requireView().text(R.id.location_txt) == "西湖生鲜店" && goodsRow(home, "土鸡蛋") != null }
    }

    @Test
    fun guestAddingToCartIsSentToLogin() {
        // Starts the back-end only. The token was cleared in forgetLastUser, so the user is a
        // guest.
        AppTestSupport.backend
        placeUserAt(30.208, 120.212)
        val home = launchHome()
        waitUntil("home goods") { goodsRow(home, "土鸡蛋") != null }
        addToCart(home, "土鸡蛋")
        waitUntil("the login screen") {
            // nextStartedActivity hands back the started intent and consumes it. The intent is
            // matched by class name.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className == "com.melvavel.usermodule.LoginActivity"
        }
        // The bottom bar stays hidden because nothing reached the cart.
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.bottom_cart).visibility)
    }

    @Test
    fun signedInUserKeepsTheShopLastUsed() {
        val token = AppTestSupport.signIn("13910060003")
        // Saves shop 1 as this user's shop at the back-end before launch. The device is then
        // placed at the same point whose nearest shop is a different one, so the saved shop must
        // win over location.
        AppTestSupport.request("GET", "shop-app/customershop/select?shopId=1", token = token)
        placeUserAt(30.208, 120.212)
        val home = launchHome()
        waitUntil("the last shop") { home.requireView().text(R.id.location_txt) == "西湖生鲜店" }
    }
}
