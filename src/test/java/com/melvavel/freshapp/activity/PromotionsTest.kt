/*
 * Exercises the promotion screens under Robolectric: flash sales, group buys, the new-customer
 * gift and the top-up page. Each test signs a user in at shop 1 and opens a screen the way a
 * server page key would. It then waits for the screen's lists, taps through to a popup, the order
 * screen or the cart, and checks the order intent's extras or what the backend now holds.
 * Robolectric only records startActivity calls, so each next screen is launched by hand from the
 * recorded intent. The controllers are kept so teardown can run each screen back through pause,
 * stop and destroy.
 */
package com.melvavel.freshapp.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.info.PreferenceHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.NearBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.ConfigToPageUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.common.view.BottomCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.NewComersClassifyAdapter
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.freshapp.support.AppTestSupport.request
import com.melvavel.freshapp.support.AppTestSupport.signIn
import com.melvavel.freshapp.support.AppTestSupport.tap
import com.melvavel.freshapp.support.AppTestSupport.waitUntil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Flash sales, pre-sale items, group buys, the new-customer gift and topping up an order (jobs 17-21). */
@RunWith(RobolectricTestRunner::class)
class PromotionsTest {
    private companion object {
        /**
         * Package prefix used to compare the class names of started intents.
         */
        const val SCREENS = "com.melvavel.freshapp.activity"
        const val ORDER = "$SCREENS.OrderActivity"
    }

    /**
     * Controllers in launch order; teardown walks them newest first.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Launches the activity an intent names, and closes it after the test (its observers of the shared cart stop). */
    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start and resume and makes the activity visible. The controller is
        // recorded here, so every screen this returns is closed after the test.
        return Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()
    }

    /** The app's process-wide cart outlives a test in this JVM: each test starts with a fresh one, as a fresh process does. */
    @Before
    fun screensBuiltFreshCart() {
        // Replacing the field rather than clearing its value means the new LiveData starts with no
        // value at all, so a screen's first observation sees no cart left from an earlier test.
        LiveDataManager.cartLiveData = MutableLiveData()
        AppTestSupport.forgetQueuedPosts()
    }

    @After
    fun closeScreens() = opened.asReversed().forEach { it.pause().stop().destroy() }

    /** Signs [phone] in and picks the first shop, as the map screen stores it. */
    private fun signInAtShop(phone: String): String {
        val token = signIn(phone)
        // The shop is fetched without a token and turned into a NearBean by Gson, so only JSON
        // keys that match NearBean's fields are carried over; no select call is made on the server
        // here.
        val shop = JSONObject(request("GET", "shop-app/shop/getShopById?shopId=1")).getJSONObject("data")
        ShopInfoUtils.saveShopInfo(Gson().fromJson(shop.toString(), NearBean::class.java))
        return token
    }

    /** Opens the page a page config names, through ConfigToPageUtils and ARouter, as server links do. */
    private fun openPage(pageKey: String, screen: String): Activity {
        // Started intents are read from the application shadow rather than from any activity.
        ConfigToPageUtils.toPageForPageKey(pageKey, null)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var page: Intent? = null
        waitUntil("page $pageKey") {
            // Drains every intent started so far and keeps the last one that is not the main
            // screen. generateSequence stops at the first null, so each poll consumes what has
            // been started and a later poll only sees newer starts.
            generateSequence { app.nextStartedActivity }.forEach { if (it.component?.className != "com.melvavel.freshapp.MainActivity") page = it }
            page != null
        }
        // The intent is only recorded, so the page is launched here through launch() and closed
        // after the test.
        assertEquals("$SCREENS.$screen", page!!.component!!.className)
        return launch(page!!)
    }

    /**
     * Only children the list has already attached by its own layout are returned, so rows scrolled
     * out of view are missing.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun flashSaleListAndReminder() {
        val token = signInAtShop("13912000017")
        val kill: Activity = openPage("mkh005", "KillActivity")
        val sessions = kill.findViewById<RecyclerView>(R.id.item_rv)
        // Two sessions: the first one running, the second not yet started.
        waitUntil("sessions") { sessions.childCount == 2 }
        assertTrue(text(rows(sessions)[0], R.id.title_txt).endsWith("疯抢中"))
        val coming = rows(sessions)[1]
        assertTrue(text(coming, R.id.title_txt).endsWith("即将开始"))
        // The first goods row of the upcoming session; its reminder icon starts enabled.
        val goods = coming.findViewById<RecyclerView>(R.id.child_rv).getChildAt(0)
        assertEquals("土鸡蛋", text(goods, R.id.sale_name).trim())
        assertTrue(goods.findViewById<ImageView>(R.id.kill_status).isEnabled)

        goods.findViewById<ImageView>(R.id.kill_status).performClick()
        waitUntil("reminder shown as set") {
            // The row is looked up again on every poll instead of reusing the old view, because
            // the list may be re-bound after the answer. A disabled icon marks the reminder as
            // set.
            val row = rows(sessions)[1].findViewById<RecyclerView>(R.id.child_rv).getChildAt(0)
            row != null && !row.findViewById<ImageView>(R.id.kill_status).isEnabled
        }
        // getLatestDialog returns the most recent dialog Robolectric saw, here the one shown after
        // the reminder.
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        // The notice query is keyed by today's date on the device clock, written as yyyy-MM-dd
        // with Locale.ROOT so the digits are plain ASCII.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
        val notices = JSONObject(request("GET", "seckill-app/seckillnotice/select?activityData=$today", token = token)).getJSONArray("data")
        // Exactly one notice exists for this user, and it points at the tapped item and its
        // session.
        assertEquals(1, notices.length())
        assertEquals(3003, notices.getJSONObject(0).getInt("seckillActivityGoodsId"))
        assertEquals(52, notices.getJSONObject(0).getInt("seckillActivityId"))
    }

    @Test
    fun flashSaleItemWithCountdownIsBought() {
        signInAtShop("13912000018")
        val kill: Activity = openPage("mkh005", "KillActivity")
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, so the
        // strip's pages are read from there.
        val pages = kill.findViewById<ViewPager2>(R.id.seckill).getChildAt(0) as RecyclerView
        waitUntil("flash-sale strip") { pages.childCount > 0 }
        pages.getChildAt(0).performClick()
        // Clicking the first page only records the intent. Its extras carry goodType 4 and goodId
        // 502, and the same intent is launched next.
        val started = shadowOf(kill).nextStartedActivity
        assertEquals("$SCREENS.PinDetailActivity", started.component!!.className)
        assertEquals(4, started.getIntExtra("goodType", 0))
        assertEquals(502, started.getIntExtra("goodId", 0))

        val item: Activity = launch(started)
        waitUntil("item") { text(item.window.decorView, R.id.sale_name) == "精品五花肉" }
        // The countdown is drawn, not held in a TextView. A value such as 02:15:07 matches, since
        // hours run 00 to 03, and 00:00:00 is refused, so the sale is still running.
        assertTrue(drawnText(item.findViewById(R.id.time_count_view)).matches(Regex("0[0-3]:[0-5]\\d:[0-5]\\d")))
        assertFalse(drawnText(item.findViewById(R.id.time_count_view)) == "00:00:00")
        val buy = item.findViewById<TextView>(R.id.to_buy)
        assertEquals(View.VISIBLE, buy.visibility)
        tap(buy)
        // After tapping buy, the quantity popup's gobuy button confirms; the popup is reached
        // through the application's latest PopupWindow.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.gobuy).performClick()
        val order = shadowOf(item).nextStartedActivity
        assertEquals(ORDER, order.component!!.className)
        // The flash-sale order carries ordertype 4 and the item's 502 as activity_id, with one
        // cart line of goods 3001 in quantity 1.
        assertEquals(4, order.getIntExtra("ordertype", -1))
        assertEquals(502, order.getIntExtra("activity_id", 0))
        @Suppress("UNCHECKED_CAST")
        val line = (order.getSerializableExtra("cartlist") as ArrayList<CartListBean>).single()
        assertEquals(3001, line.goodsId)
        assertEquals(1, line.number)
    }

    @Test
    fun groupBuyIsJoined() {
        signInAtShop("13912000019")
        val pin: Activity = openPage("mkh002", "PinActivity")
        val list = pin.findViewById<RecyclerView>(R.id.pro_recycle)
        waitUntil("group buys") { list.childCount == 2 }
        // The two group buys, in the order the server lists them.
        assertEquals(listOf("砀山酥梨", "猪里脊"), rows(list).map { text(it, R.id.tip1) })
        // Waited for separately, since the banner becomes visible apart from the list.
        waitUntil("banner") { pin.findViewById<View>(R.id.banner_layout).visibility == View.VISIBLE }

        rows(list)[0].findViewById<View>(R.id.go_buy).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.gobuy).performClick()
        val order = shadowOf(pin).nextStartedActivity
        assertEquals(ORDER, order.component!!.className)
        // Joining the first group buy goes through the same popup. It yields ordertype 3,
        // activity_id 601 and a take_time made of a four-digit year, month and day joined by
        // dashes.
        assertEquals(3, order.getIntExtra("ordertype", -1))
        assertEquals(601, order.getIntExtra("activity_id", 0))
        assertTrue(order.getStringExtra("take_time")!!.matches(Regex("\\d{4}-\\d\\d-\\d\\d")))
        @Suppress("UNCHECKED_CAST")
        val line = (order.getSerializableExtra("cartlist") as ArrayList<CartListBean>).single()
        assertEquals(1002, line.goodsId)
        // The single line's type is 3, the same value as the ordertype.
        assertEquals(3, line.type)
    }

    @Test
    fun newCustomerGiftShowsCouponsAndGoods() {
        val token = signInAtShop("13912000020")
        val page: Activity = openPage("mkh004", "NewComersActivity")
        val coupons = page.findViewById<RecyclerView>(R.id.coupon_rv)
        val goods = page.findViewById<RecyclerView>(R.id.order_rv)
        // Two coupons and two gift goods while the gift is still locked, shown by the unlock
        // button being visible.
        waitUntil("coupons and goods") { coupons.childCount == 2 && goods.childCount == 2 }
        assertEquals(listOf("上海青", "土鸡蛋"), rows(goods).map { text(it, R.id.goodsName) })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.unlocked).visibility)
        // The category list may not exist when polling starts, so both the view and the adapter
        // cast are nullable. Its 全部 tab is expected to hold all 12 goods.
        waitUntil("全部 lists all goods") { (page.findViewById<RecyclerView?>(R.id.recyclerView)?.adapter as? NewComersClassifyAdapter)?.data?.size == 12 }
        page.findViewById<View>(R.id.notes).performClick()
        // The rules open in a PopupWindow, read through the application shadow.
        assertTrue(text(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, R.id.notes_txt).contains("活动规则"))

        page.findViewById<View>(R.id.unlocked).performClick()
        // Unlocking shows the to_use button, turns both coupons to 待使用, and adds the new-customer
        // coupon to the server's not-used list.
        waitUntil("gift unlocked") { page.findViewById<View>(R.id.to_use).visibility == View.VISIBLE }
        assertEquals(listOf("待使用", "待使用"), rows(coupons).map { text(it, R.id.status_label) })
        assertTrue(request("GET", "selsalor/mycoupon/getNotUsed", token = token).contains("新人无门槛3元"))
    }

    @Test
    fun orderIsToppedUpFromTheGiftPage() {
        val token = signInAtShop("13912000021")
        // The gift is unlocked and two of goods 2001 are put in the cart through the server before
        // the page opens, so the page loads with a rebate within reach.
        request("POST", "activity-app/actnewcustomer/unlock", "{}", token)
        request("POST", "order-app/ordercart/v2/update/batch", """{"goodsList":[{"goodsId":2001,"type":0,"number":2}]}""", token)
        val page: Activity = openPage("mkh004", "NewComersActivity")
        waitUntil("rebate bar") { page.findViewById<View>(R.id.rebate_view).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.to_get_order).visibility)
        // The bar states the amount still to buy (25.0) and the discount it unlocks (5.0).
        assertEquals("还差25.0元减5.0元", text(page.window.decorView, R.id.rebate_desc))

        page.findViewById<View>(R.id.to_get_order).performClick()
        // to_get_order starts the top-up screen, launched here from the recorded intent.
        val topUp: Activity = launch(shadowOf(page).nextStartedActivity)
        assertEquals("$SCREENS.AddOrderActivity", topUp.javaClass.name)
        val list = topUp.findViewById<RecyclerView>(R.id.add_order_rv)
        waitUntil("make-up goods") { list.childCount > 1 }
        assertEquals(listOf("上海青", "胡萝卜"), rows(list).take(2).map { text(it, R.id.desc1) })
        // Row 1 is 胡萝卜. Its cart icon adds one of goods 2004 to the server cart, which is polled
        // until the line shows up.
        rows(list)[1].findViewById<View>(R.id.cart_iv).performClick()
        waitUntil("topped up") { request("GET", "order-app/ordercart/list", token = token).contains("\"goodsId\":2004") }
        val cart = JSONObject(request("GET", "order-app/ordercart/list", token = token)).getJSONArray("data")
        // The earlier line is untouched: 2001 × 2, then 2004 × 1, in that order.
        assertEquals(listOf(2001 to 2, 2004 to 1), (0 until cart.length()).map { cart.getJSONObject(it).let { line -> line.getInt("goodsId") to line.getInt("number") } })

        // pulled down, the list shows its first page again in place of the rows, not after them
        val shown = (list.adapter as BaseQuickAdapter<*, *>).data
        // shown is the adapter's data list itself, so it reflects whatever the refresh does to it.
        val size = shown.size
        val first = shown[0]
        topUp.findViewById<SmartRefreshLayout>(R.id.refresh_view).autoRefresh()
        // The wait ends when the size or the first element's identity changes; !== also catches a
        // reload that puts in an equal but new first item.
        waitUntil("refreshed") { shown.size != size || shown[0] !== first }
        // The same size after the refresh means the first page replaced the rows; appended rows
        // would have made the list larger.
        assertEquals(size, shown.size)
    }

    @Test
    fun flashSaleItemRules() {
        signInAtShop("13912000022")
        PreferenceHelper.getInstance().putString("actid", "1") // the day's activity, as the home page keeps it
        val kill: Activity = openPage("mkh005", "KillActivity")
        val sessions = kill.findViewById<RecyclerView>(R.id.item_rv)
        waitUntil("sessions") { sessions.childCount == 2 }

        // a cart flash-sale item on sale: at most its limit, ordered with the day's activity id as a number
        rows(sessions)[0].findViewById<RecyclerView>(R.id.child_rv).getChildAt(0).performClick()
        // The item screen's intent is recorded by the flash-sale screen and launched by hand.
        val onSale: Activity = launch(shadowOf(kill).nextStartedActivity)
        waitUntil("item on sale") { text(onSale.window.decorView, R.id.sale_name) == "赣南脐橙" }
        onSale.findViewById<View>(R.id.to_buy).performClick()
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Two taps on plus, starting from 1: the first raises it to 2, and the second is refused
        // with the limit toast, so the line holds 2.
        repeat(2) { pop.findViewById<View>(R.id.jia).performClick() }
        assertEquals("该商品已达最大可购买数", ShadowToast.getTextOfLatestToast())
        pop.findViewById<View>(R.id.gobuy).performClick()
        val order = shadowOf(onSale).nextStartedActivity
        // Ordered as ordertype 2, with activity_id 1 taken from the stored "actid" string; the
        // line's number and type are both 2.
        assertEquals(2, order.getIntExtra("ordertype", -1))
        assertEquals(1, order.getIntExtra("activity_id", 0))
        @Suppress("UNCHECKED_CAST")
        val line = (order.getSerializableExtra("cartlist") as ArrayList<CartListBean>).single()
        assertEquals(2 to 2, line.number to line.type)

        // an item whose session has not started: no buy button, a reminder instead
        rows(sessions)[1].findViewById<RecyclerView>(R.id.child_rv).getChildAt(0).performClick()
        val coming: Activity = launch(shadowOf(kill).nextStartedActivity)
        val status = coming.findViewById<TextView>(R.id.seckill_status)
        // A session not yet started hides to_buy and shows 提醒我 on seckill_status in its place.
        waitUntil("remind me") { coming.findViewById<View>(R.id.to_buy).visibility == View.GONE && status.text == "提醒我" }
        assertEquals("土鸡蛋", text(coming.window.decorView, R.id.sale_name))
        status.performClick()
        // After the tap the label reads 已提醒 and the view is disabled, so a second reminder cannot
        // be set from here.
        waitUntil("reminded") { status.text == "已提醒" && !status.isEnabled }
    }

    @Test
    fun newCustomerGiftRules() {
        val token = signInAtShop("13912000023")
        val page: Activity = openPage("mkh004", "NewComersActivity")
        val goods = page.findViewById<RecyclerView>(R.id.order_rv)
        waitUntil("gift goods") { goods.childCount == 2 && page.findViewById<View>(R.id.unlocked).visibility == View.VISIBLE }
        // A lambda, so each call fetches the cart anew. In the check below it is called once for
        // the length and again for each row.
        val cart = { JSONObject(request("GET", "order-app/ordercart/list", token = token)).getJSONArray("data") }

        rows(goods)[1].findViewById<View>(R.id.cart_iv).performClick()
        // Adding before unlocking is refused with a toast, and the server cart stays empty; both
        // are checked right away, without a wait.
        assertEquals("请先解锁新人礼包哦~", ShadowToast.getTextOfLatestToast())
        assertEquals(0, cart().length())

        page.findViewById<View>(R.id.unlocked).performClick()
        waitUntil("gift unlocked") { page.findViewById<View>(R.id.to_use).visibility == View.VISIBLE }
        rows(goods)[0].findViewById<View>(R.id.cart_iv).performClick()
        // BottomCartView counts gift goods in newPeopleNum; 1 means the first item was added.
        waitUntil("gift goods in the cart") { page.findViewById<BottomCartView>(R.id.bottom_cart).newPeopleNum == 1 }
        // The one server line is goods 2001 with type 1.
        assertEquals(listOf(2001 to 1), (0 until cart().length()).map { cart().getJSONObject(it).let { line -> line.getInt("goodsId") to line.getInt("type") } })

        rows(goods)[1].findViewById<View>(R.id.cart_iv).performClick()
        // A second, different gift item is refused, since only one kind may be bought, and the
        // cart keeps its single line.
        assertEquals("新人礼限定购买1种商品", ShadowToast.getTextOfLatestToast())
        assertEquals(1, cart().length())
    }

    /** The text a view draws (the countdown draws its time left). */
    private fun drawnText(view: View): String {
        var drawn = ""
        // A Canvas with no bitmap whose drawText records the string instead of drawing it. Only
        // this overload is caught and only the last string survives; a view that draws no text
        // gives an empty string.
        view.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn = text
            }
        })
        return drawn
    }
}
