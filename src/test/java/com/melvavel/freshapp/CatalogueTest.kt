/*
 * Drives the catalogue screens end to end under Robolectric against the test back-end. Every test
 * signs in its own user, resets the shared cart LiveData and saves store 1 and the current
 * activity id before any screen opens. Screens are opened by class name through `launch`, which
 * records each controller in `opened`, so `close` and `tearDown` can pause, stop and destroy them
 * in order. Assertions read what is on screen through the companion's view helpers and read the
 * cart as raw JSON from the back-end.
 */
package com.melvavel.freshapp

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.info.PreferenceHelper
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.melvavel.common.Constant
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.NearBean
import com.melvavel.common.event.ChangeCategory
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.memship.MemberTestSupport
import com.melvavel.freshapp.support.AppTestSupport.backend
import com.melvavel.freshapp.support.AppTestSupport.request
import com.melvavel.freshapp.support.AppTestSupport.signIn
import com.melvavel.freshapp.support.AppTestSupport.tap
import com.melvavel.freshapp.support.AppTestSupport.waitUntil
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Jobs 9–16: categories, hot sale, often bought, search, product detail, share, coupons. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    /**
     * Gives the running method's name, from which `setUp` derives this test's own phone number.
     */
    @get:Rule
    val test = TestName()
    /**
     * The bearer token of this test's user, used by `cart()` and by the direct back-end requests.
     */
    private lateinit var token: String

    /**
     * Controllers in launch order; `close` removes one, and `tearDown` destroys whatever is left.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** Each test has a user of its own (1391001xxxx) and a fresh process-wide cart. */
    @Before
    fun setUp() {
        // A new MutableLiveData each time, so a cart loaded by an earlier test is not seen by this
        // one's screens.
        LiveDataManager.cartLiveData = MutableLiveData()
        // floorMod keeps the suffix in 0..9999 even for a negative hash, and padStart makes it
        // four digits: hash 42 gives "0042" and hash -7 gives 9993, so each number is 11 digits.
        token = signIn("1391001" + (Math.floorMod(test.methodName.hashCode(), 10000)).toString().padStart(4, '0'))
        // Must run before any screen opens, because the screens read the saved store and the
        // activity id when they start.
        startState(1)
    }

    /** Screens are closed (their EventBus subscribers with them); Glide lets go of this test's application. */
    @After
    fun tearDown() {
        // The newest screen is torn down first; runCatching lets one failing teardown leave the
        // others, and the Glide and flag resets, to run.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Undoes the flag that `startState` set, since it lives in process-wide state.
        Constant.isHaveLocation = false
        Glide.tearDown()
    }

    /** Launches a screen, named by class, as the app's intents do, keeping it to close after the test. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> launch(name: String, intent: Intent = Intent()): T =
        Robolectric.buildActivity(Class.forName(name) as Class<T>, intent.setClassName(RuntimeEnvironment.getApplication(), name))
            .also { opened.add(it) }.setup().get()

    /** Back out of a screen: it finishes and is destroyed. */
    private fun close(screen: Activity) {
        // finish only marks the activity; the controller's lifecycle calls are what deliver
        // onPause, onStop and onDestroy.
        screen.finish()
        // Found by identity and removed from `opened`, so `tearDown` does not destroy it again;
        // `first` throws if the screen was not opened through `launch`.
        opened.first { it.get() === screen }.also { opened.remove(it) }.pause().stop().destroy()
    }

    /** The next screen [from] started, launched; it must be [name]. */
    private fun <T : Activity> follow(from: Activity, name: String): T {
        // Takes the intent off the shadow's queue, so a second `follow` sees the next one; a null
        // intent fails on `component`.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(name, intent.component!!.className)
        // The same intent is reused, so the extras the app put on it reach the launched screen.
        return launch(name, intent)
    }

    /**
     * Categories: fruit is the first top category with three sub-categories; choosing one narrows
     * the goods, and choosing another top category replaces the sub-categories.
     */
    @Test
    fun categoryTabSwitchesCategoriesAndAddsToCart() {
        val main = launch<Activity>(MAIN)
        // The `keep` tab is the category tab.
        main.findViewById<View>(R.id.keep).performClick()
        // A lambda, so every poll re-reads the list as it is after the latest load.
        val goods = { main.list(R.id.pro_recycle).texts() }
        waitUntil("fruit goods") { goods().contains("红富士苹果") }
        assertTrue(main.list(R.id.catory_rl1).texts().containsAll(listOf("新鲜水果", "时令蔬菜", "肉禽蛋")))
        assertEquals(listOf("全部", "苹果梨", "柑橘橙柚"), main.list(R.id.rv2).texts())
        // Position 2 is the third sub-category listed on the line above, the citrus one.
        main.list(R.id.rv2).clickItem(2)
        waitUntil("oranges only") { goods().contains("赣南脐橙") && !goods().contains("红富士苹果") }
        // Position 1 is the second top category.
        main.list(R.id.catory_rl1).clickItem(1)
        waitUntil("vegetables") { goods().contains("上海青") }
        assertEquals(listOf("全部", "叶菜", "根茎"), main.list(R.id.rv2).texts())
        // The first goods row after the switch is expected to be goodsId 2001.
        main.list(R.id.pro_recycle).item(0).findViewById<View>(R.id.cart_iv).performClick()
        waitUntil("cart bar") { main.findViewById<View>(R.id.bottom_cart).visibility == View.VISIBLE }
        // `cart()` returns raw JSON from the back-end, so a substring check stands in for parsing.
        assertTrue(cart().contains("\"goodsId\":2001"))
    }

    /**
     * Swipe events move between sub-categories: "up" on the first one stays and reloads, and
     * "next" on the last one stays there.
     */
    @Test
    fun categorySwipesStopAtTheFirstAndLastSubCategory() {
        val main = launch<Activity>(MAIN)
        main.findViewById<View>(R.id.keep).performClick()
        // `rows` scrolls through every position, so goods below the visible area are counted as
        // well.
        val goods = { main.list(R.id.pro_recycle).rows() }
        waitUntil("all fruit") { goods().containsAll(listOf("红富士苹果", "赣南脐橙")) }
        // Keeps the header object of the latest goods-page request; `!==` below spots a newer
        // request by reference.
        val asked = backend.lastHeaders["goods-app/good/getPage"]
        EventBus.getDefault().post(ChangeCategory("up"))  // the first stays, reloaded
        // asked and answered before the next swipe, so the reload cannot land after the next sub-category's goods
        waitUntil("all fruit again") {
            // A new request, no call still in flight and the full fruit list together mean the
            // reload has finished.
            backend.lastHeaders["goods-app/good/getPage"] !== asked && MemberTestSupport.http.runningCallsCount() == 0 && goods().containsAll(listOf("红富士苹果", "赣南脐橙"))
        }
        // From "all" (index 0), one "next" moves to index 1, apples and pears.
        EventBus.getDefault().post(ChangeCategory("next"))
        waitUntil("apples and pears") { goods().contains("红富士苹果") && !goods().contains("赣南脐橙") }
        // Index 1 goes to 2 and then stays at 2, because citrus is the last sub-category; a
        // wrap-around would show apples again.
        repeat(2) { EventBus.getDefault().post(ChangeCategory("next")) }
        waitUntil("citrus, the last") { goods().contains("赣南脐橙") && !goods().contains("红富士苹果") }
        // The indicator of item 2 marks the selected sub-category as the last one.
        assertTrue(main.list(R.id.rv2).item(2).findViewById<View>(R.id.indicate).visibility == View.VISIBLE)
    }

    /**
     * Search: matches replace the hot list, a result can go into the cart, the flash-sale tab
     * lists its own matches, and the terms are kept as history for the next search screen.
     */
    @Test
    fun searchShowsMatchingGoodsAndKeepsHistory() {
        val search = launch<Activity>("$SCREENS.SearchActivity")
        // The hot list is shown before anything is typed.
        waitUntil("hot list") { search.list(R.id.rv_model).texts().contains("上海青") }
        val input = search.findViewById<EditText>(R.id.search_et_input)
        input.setText("苹果")
        // Calls the editor-action path that the keyboard's search key uses.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("apples found") { search.list(R.id.common_recycle).texts().contains("红富士苹果") }
        // Only matches are listed.
        assertFalse(search.list(R.id.common_recycle).texts().contains("上海青"))
        search.list(R.id.common_recycle).item(0).findViewById<View>(R.id.cart_iv).performClick()
        waitUntil("apple in cart") { cart().contains("\"goodsId\":1001") }
        input.setText("脐橙")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("oranges found") { search.list(R.id.common_recycle).texts().contains("赣南脐橙") }
        // The tab layout's first child holds the tabs; the third tab (index 2) shows flash-sale
        // results.
        tap((search.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(0) as ViewGroup).getChildAt(2))
        waitUntil("flash-sale oranges") { search.list(R.id.kill_recycle).texts().contains("赣南脐橙") }
        // The common list is hidden while the flash-sale list is shown.
        assertEquals(View.GONE, search.findViewById<View>(R.id.common_recycle).visibility)
        // Closing the screen before reopening it makes the new screen load the history that was
        // saved.
        close(search)
        val again = launch<Activity>("$SCREENS.SearchActivity")
        // History is listed newest first: the second search, then the first.
        waitUntil("history") { again.findViewById<TagFlowLayout>(R.id.id_flowlayout).texts() == listOf("脐橙", "苹果") }
        // Child 1 is the older term, and clicking it runs the apple search again.
        again.findViewById<TagFlowLayout>(R.id.id_flowlayout).getChildAt(1).performClick()
        waitUntil("searched again") { again.list(R.id.common_recycle).texts().contains("红富士苹果") }
    }

    /**
     * Hot sale: goods ordered by sales, the cart entry follows the shared cart, and a row opens
     * the product detail.
     */
    @Test
    fun hotSaleListsGoodsBySalesAndAddsToCart() {
        val popular = launch<Activity>("$SCREENS.PopularActivity")
        // Elvis binds tighter than `>`, so a missing adapter counts as 0 and the wait goes on.
        waitUntil("hot goods") { popular.list(R.id.popular_rv).adapter?.itemCount ?: 0 > 0 }
        // Row 0 is the best seller.
        assertEquals("上海青", popular.list(R.id.popular_rv).item(0).findViewById<TextView>(R.id.sale_name).text.toString())
        popular.list(R.id.popular_rv).item(0).findViewById<View>(R.id.cart_iv).performClick()
        waitUntil("greens in cart") { cart().contains("\"goodsId\":2001") }
        waitUntil("cart entry shown") { popular.findViewById<View>(R.id.rl_cart).visibility == View.VISIBLE }
        // Reads the counter of row 0 each time it is called.
        val greens = { popular.list(R.id.popular_rv).item(0).findViewById<AddCartView>(R.id.cart_view).count }
        waitUntil("one in the row") { greens() == 1 }
        // emptied on another screen, which reloads the cart: the row no longer counts it
        request("POST", "order-app/ordercart/delete?goodsId=2001", "", token)
        // Left open and closed by `tearDown`.
        launch<Activity>("$SCREENS.OftenBuyActivity")
        waitUntil("cart entry hidden") { popular.findViewById<View>(R.id.rl_cart).visibility == View.GONE }
        assertEquals(0, greens())
        // Row 1 opens the detail of the second item, and `follow` checks the class that was
        // started.
        popular.list(R.id.popular_rv).item(1).performClick()
        val detail = follow<Activity>(popular, DETAIL)
        waitUntil("detail of the second") { detail.findViewById<TextView>(R.id.sale_name).text.isNotEmpty() }
    }

    /**
     * Often bought: an order placed before the screen opens is listed with a purchase count, and a
     * row adds to the cart.
     */
    @Test
    fun oftenBoughtListsEarlierOrdersAndAddsToCart() {
        // The order exists before the screen opens, so the first load already includes it.
        request("POST", "order-app/order/save/common", "{\"shopId\":1,\"goodsList\":[{\"goodsId\":3004,\"type\":0,\"number\":2}]}", token)
        val often = launch<Activity>("$SCREENS.OftenBuyActivity")
        waitUntil("bought goods") { often.list(R.id.often_rv).texts().contains("鹌鹑蛋") }
        assertTrue(often.list(R.id.often_rv).texts().contains("近3个月购买2次"))
        // Row 0 is the eggs from the order above, goodsId 3004.
        often.list(R.id.often_rv).item(0).findViewById<View>(R.id.cart_iv).performClick()
        waitUntil("eggs in cart") { cart().contains("\"goodsId\":3004") }
        waitUntil("cart badge") { often.findViewById<View>(R.id.rl_cart).visibility == View.VISIBLE }
    }

    /**
     * Product detail shows params and recommendations, adds to the cart, and passes the goods to
     * the order screen.
     */
    @Test
    fun productDetailShowsParamsAndRecommendationsAndAddsToCart() {
        val detail = openDetail("1003", "102")
        waitUntil("name") { detail.findViewById<TextView>(R.id.sale_name).text.toString() == "赣南脐橙" }
        // Each label and its value are separate text views, so they come out as separate entries.
        waitUntil("params") { detail.list(R.id.pram_rv).texts().containsAll(listOf("规格:", "1kg", "商品编码:", "G1003")) }
        waitUntil("recommendations") { detail.list(R.id.detail_recommand_rv).texts().contains("红富士苹果") }
        assertEquals("限购5件", detail.findViewById<TextView>(R.id.limit_num).text.toString())
        tap(detail.findViewById(R.id.add_cart))
        waitUntil("orange in cart") { cart().contains("\"goodsId\":1003") }
        // Buying opens a popup first; its `gobuy` button confirms.
        tap(detail.findViewById(R.id.to_buy))
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.gobuy).performClick()
        // The order screen is only inspected and not launched.
        val order = shadowOf(detail).nextStartedActivity
        assertEquals("$SCREENS.OrderActivity", order.component!!.className)
        assertEquals(0, order.getIntExtra("ordertype", -1))
        // `single` fails on zero or several beans, so the cart list passed to the order screen
        // holds exactly this orange.
        assertEquals(1003, (order.getSerializableExtra("cartlist") as ArrayList<*>).filterIsInstance<CartListBean>().single().goodsId)
    }

    /**
     * With product_type 1 the detail shows the gift price and the newcomer mark, hides the coupon
     * row and limits the purchase to one.
     */
    @Test
    fun newcomerDetailShowsGiftPriceWithoutCoupons() {
        val detail = launch<Activity>(DETAIL, Intent().putExtra("goodId", "2001").putExtra("product_type", 1).putExtra("classifyId", "201"))
        waitUntil("gift price") { detail.findViewById<TextView>(R.id.price).text.toString() == "0.99" }
        assertEquals("上海青", detail.findViewById<TextView>(R.id.sale_name).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.people_iv).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.juan_rl).visibility)
        assertEquals("限购1件", detail.findViewById<TextView>(R.id.limit_num).text.toString())
    }

    /**
     * Share with the messaging app present: the click starts no screen and the detail stays open.
     */
    @Test
    fun shareEndsAsWeChatNotInstalled() {
        val detail = openDetail("2003", "202")
        waitUntil("loaded") { detail.findViewById<TextView>(R.id.sale_name).text.toString() == "土豆" }
        // Registers the app's package with the shadow package manager, so an installed-app check
        // finds it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        detail.findViewById<View>(R.id.share_img).performClick()
        // A condition that already holds, giving the click one pass of the wait before the checks.
        waitUntil { true }
        assertNull(shadowOf(detail).nextStartedActivity)
        assertFalse(detail.isFinishing)
    }

    /**
     * Claiming one of two coupons in the detail popup marks only that coupon as taken, and the
     * back-end lists it as unused.
     */
    @Test
    fun couponClaimedOnDetailShowsAsTaken() {
        val detail = openDetail("1001", "101")
        // Both coupons have loaded before the popup opens.
        waitUntil("coupons") { detail.list(R.id.juan_rv).adapter?.itemCount == 2 }
        detail.findViewById<View>(R.id.juan_rl).performClick()
        // The popup is reached through the application shadow, since it is not part of the
        // activity's views.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val coupons = pop.findViewById<RecyclerView>(R.id.coupon_pop_rv)
        waitUntil("coupon list") { coupons.adapter?.itemCount == 2 }
        assertEquals(listOf("立即领取", "立即领取"), (0 until 2).map { coupons.item(it).findViewById<TextView>(R.id.get_coupon).text.toString() })
        coupons.item(1).findViewById<View>(R.id.get_coupon).performClick()
        // The second coupon is the fruit one.
        waitUntil("fruit coupon taken") { coupons.item(1).findViewById<TextView>(R.id.get_coupon).text.toString() == "已领取" }
        assertEquals("立即领取", coupons.item(0).findViewById<TextView>(R.id.get_coupon).text.toString())
        // The back-end's unused-coupon list confirms the claim.
        assertTrue(request("GET", "selsalor/mycoupon/getNotUsed", token = token).contains("水果满20减4"))
    }

    /**
     * Detail refuses to go past the purchase limit, shows sold-out goods without buy buttons, and
     * disables a coupon already claimed.
     */
    @Test
    fun detailRefusesOverLimitSoldOutAndTakenCoupons() {
        // Five of goods 1003 equals its limit of 5, so one more must be refused.
        request("POST", "order-app/ordercart/v2/update/batch", "{\"shopId\":1,\"goodsList\":[{\"goodsId\":1003,\"number\":5,\"type\":0}]}", token)
        val limited = openDetail("1003", "102")
        // The screen has to load the cart of five into the shared LiveData before the click, or
        // the limit check would not see it.
        waitUntil("cart of five") { LiveDataManager.cartLiveData.value?.cartGoodsList?.any { it.goodsId == 1003 && it.number == 5 } == true }
        waitUntil("loaded") { limited.findViewById<TextView>(R.id.sale_name).text.isNotEmpty() }
        limited.findViewById<View>(R.id.add_cart).performClick()
        // Runs the main looper so that the toast is shown.
        frames()
        assertEquals("该商品已达最大可购买数", ShadowToast.getTextOfLatestToast())
        // The refused click left the cart at five.
        assertTrue(cart().contains("\"number\":5"))
        val soldOut = openDetail("1004", "102")
        // Goods 1004 is sold out.
        waitUntil("sold out") { soldOut.findViewById<View>(R.id.add_cart).visibility == View.GONE }
        assertEquals(View.VISIBLE, soldOut.findViewById<View>(R.id.saled_all_tv).visibility)
        assertEquals(View.GONE, soldOut.findViewById<View>(R.id.to_buy).visibility)
        // Coupon 31 is claimed through the back-end before the detail opens, so the popup shows it
        // as taken.
        request("POST", "selsalor/couponcenter/exchange/31", "{}", token)
        val taken = openDetail("2001", "201")
        waitUntil("coupons") { taken.list(R.id.juan_rv).adapter?.itemCount == 1 }
        taken.findViewById<View>(R.id.juan_rl).performClick()
        val coupons = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.coupon_pop_rv)
        waitUntil("coupon list") { (coupons.adapter?.itemCount ?: 0) > 0 }
        val coupon = coupons.item(0).findViewById<TextView>(R.id.get_coupon)
        assertEquals("已领取", coupon.text.toString())
        assertFalse(coupon.isEnabled)
    }

    /**
     * Search limits the term's length, shows recommendations when nothing matches, and lets the
     * history be emptied.
     */
    @Test
    fun searchWithoutMatchShowsRecommendationsAndHistoryCanBeCleared() {
        val search = launch<Activity>("$SCREENS.SearchActivity")
        val input = search.findViewById<EditText>(R.id.search_et_input)
        // 15 repeats of a 2-character term make 30 characters.
        input.setText("榴莲".repeat(15))
        assertEquals("关键词过长", ShadowToast.getTextOfLatestToast())
        // The field keeps 28 of the 30 characters, while the toast reports the length.
        assertEquals(28, input.text.length)
        input.setText("榴莲")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // No match shows the empty view, and recommendations load into it.
        waitUntil("nothing found") { search.findViewById<View>(R.id.empty_fl).visibility == View.VISIBLE }
        waitUntil("recommendations") { search.list(R.id.recomand_pro).texts().contains("上海青") }
        close(search)
        val again = launch<Activity>("$SCREENS.SearchActivity")
        assertTrue(again.findViewById<TagFlowLayout>(R.id.id_flowlayout).texts().contains("榴莲"))
        // The switch first turns on delete mode, which `delete_all` needs.
        again.findViewById<View>(R.id.delete_switch).performClick()
        again.findViewById<View>(R.id.delete_all).performClick()
        assertEquals(View.GONE, again.findViewById<View>(R.id.history_rl).visibility)
        // The stored history list is emptied, not only hidden.
        assertTrue(PreferenceHelper.getInstance().getCodeList("history", "").isEmpty())
    }

    /**
     * Opened without product_type, so the detail shows the ordinary price.
     */
    private fun openDetail(goodId: String, classifyId: String): Activity =
        launch<Activity>(DETAIL, Intent().putExtra("goodId", goodId).putExtra("classifyId", classifyId))

    /**
     * The cart list of store 1 without coupons, as a raw JSON string.
     */
    private fun cart(): String = request("GET", "order-app/ordercart/v2/list?shopId=1&shopCode=S001&needCoupon=0", token = token)

    /**
     * Helpers are in the companion so that other tests can import them.
     */
    companion object {
        const val MAIN = "com.melvavel.freshapp.MainActivity"
        const val SCREENS = "com.melvavel.freshapp.activity"
        const val DETAIL = "$SCREENS.ProDuctDetailActivity"

        /** What the start leaves behind: the picked store, the location permission and the day's activity id. */
        fun startState(shopId: Int) {
            // Fetches store 1 from the back-end, takes its `data` object and saves it as the
            // picked store.
            val data = JsonParser.parseString(request("GET", "shop-app/shop/getShopById?shopId=$shopId")).asJsonObject.get("data")
            ShopInfoUtils.saveShopInfo(Gson().fromJson(data, NearBean::class.java))
            Constant.isHaveLocation = true
            // `getAsJsonObject` and `asString` throw if the back-end returns no data or no id, so
            // the setup stops there.
            val act = JsonParser.parseString(request("GET", "goods-app/good/getCurrentAct")).asJsonObject.getAsJsonObject("data")
            PreferenceHelper.getInstance().putString("actid", act.get("id").asString)
        }

        /** Lets the next frames be drawn: the paused main looper runs no frame on its own. */
        fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        // Runs frames after finding the list, so it is laid out with its current data before it is
        // read.
        fun Activity.list(id: Int): RecyclerView = findViewById<RecyclerView>(id).also { frames() }

        // Collects visible text depth first: a TextView gives its text unless it is empty, a
        // ViewGroup joins its visible children, other views give nothing. The view it is called on
        // is read even if it is hidden.
        fun View.texts(): List<String> = when (this) {
            is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
            is ViewGroup -> (0 until childCount).filter { getChildAt(it).visibility == View.VISIBLE }.flatMap { getChildAt(it).texts() }
            else -> emptyList()
        }

        // Scrolls and draws so that the holder for the position is bound; `!!` fails if the row is
        // still not created.
        fun RecyclerView.item(position: Int): View {
            scrollToPosition(position)
            frames()
            return findViewHolderForAdapterPosition(position)!!.itemView
        }

        /** The texts of every row, scrolling the list through. */
        fun RecyclerView.rows(): List<String> = (0 until (adapter?.itemCount ?: 0)).flatMap {
            scrollToPosition(it)
            frames()
            // A position that has no holder gives no text instead of failing.
            findViewHolderForAdapterPosition(it)?.itemView?.texts() ?: emptyList()
        }

        // Clicks the row view itself, not a button inside it.
        fun RecyclerView.clickItem(position: Int) = item(position).performClick()
    }
}
