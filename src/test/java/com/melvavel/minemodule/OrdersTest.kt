/*
 * Robolectric tests of the order screens. Orders are placed through the stub backend's API for a
 * freshly signed-in user. The list, search, detail and after-sales screens are then driven and
 * checked against both their views and backend.store. Order states change either through the app's
 * own buttons or directly through the stub state endpoint and store fields. Helpers read
 * RecyclerView rows as laid out, take pop-ups as the last window root, and advance the main looper
 * clock for screens that refresh after a delay.
 */
package com.melvavel.minemodule

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.info.PreferenceHelper
import com.classic.common.MultipleStatusView
import com.flyco.tablayout.CommonTabLayout
import com.melvavel.common.web.WebNewActivity
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.freshapp.support.AppTestSupport.backend
import com.melvavel.freshapp.support.AppTestSupport.request
import com.melvavel.freshapp.support.AppTestSupport.waitUntil
import com.melvavel.minemodule.activity.AfterSalesActivity
import com.melvavel.minemodule.activity.OrderDetailActivity
import com.melvavel.minemodule.activity.OrderInfoActivity
import com.melvavel.minemodule.activity.SearchOrderActivity
import com.melvavel.minemodule.adapter.AfterSalesAdapter
import com.melvavel.stub.backend.AfterSale
import com.melvavel.stub.backend.Store
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class OrdersTest {
    @After
    fun closeScreens() = AppTestSupport.closeScreens()

    /** Signs [phone] in for the app with shop 1 chosen, and places an order of two of each goods (sendType 1 pick-up, 2 delivery). */
    private fun userWithOrders(phone: String, vararg goods: Int, sendType: Int = 1): Pair<String, List<String>> {
        val token = AppTestSupport.signIn(phone)
        // The screens read the shop id from preferences, and the orders below are saved for shop 1
        // to match.
        PreferenceHelper.getInstance().putString("shopId", "1")
        val ids = goods.map { goodsId ->
            val body = """{"shopId":1,"sendType":$sendType,"goodsList":[{"goodsId":$goodsId,"type":0,"number":2}]}"""
            // The data field of the save response is the new order id, and the ids keep the order
            // of the goods arguments.
            JSONObject(request("POST", "order-app/order/save/common", body, token)).getString("data")
        }
        return token to ids
    }

    /** Waits while the screen's clock runs on (pull-to-refresh animations and delayed refreshes). */
    private fun waitWhileTimeRuns(what: String, done: () -> Boolean) =
        waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /**
     * getValue throws for an unknown id. In the checks below, state 1 is unpaid, 2 is paid and 12
     * is cancelled.
     */
    private fun state(orderId: String) = backend.store.orders.getValue(orderId).state

    /**
     * Reads the cart through the API as goodsId mapped to number, which is used to check that
     * buying again copied the order's goods.
     */
    private fun cart(token: String): Map<Int, Int> {
        val lines = JSONObject(request("GET", "order-app/ordercart/v2/list", token = token)).getJSONObject("data").getJSONArray("cartGoodsList")
        return (0 until lines.length()).associate { lines.getJSONObject(it).getInt("goodsId") to lines.getJSONObject(it).getInt("number") }
    }

    /**
     * Only attached children are returned, so rows outside the laid-out height are missing.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun texts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    /**
     * CommonTabLayout keeps its tabs in a container at child 0. The tests use index 0 for all
     * orders, 1 for unpaid, 2 for awaiting shipment and 4 for done.
     */
    private fun clickTab(activity: OrderInfoActivity, index: Int) =
        (activity.findViewById<CommonTabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup).getChildAt(index).performClick()

    /** The window shown last (a pop-up over the screen). */
    private fun topWindow(): View {
        // WindowManagerGlobal is a hidden class, so it is reached by reflection, and the last root
        // view it lists is taken as the newest window.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.javaClass.getMethod("getWindowViews").invoke(global) as List<View>).last()
    }

    /** Picks the first reason in the cancel pop-up and confirms. */
    private fun confirmCancel() {
        // The pop-up may appear only after a load, so the top window is polled until it holds the
        // reason list.
        waitUntil("cancel pop-up") { topWindow().findViewById<View>(R.id.because_rv) != null }
        val reasons = topWindow().findViewById<RecyclerView>(R.id.because_rv)
        // Reasons arrive asynchronously, and getChildAt(0) would return null before any row
        // exists.
        waitUntil("reasons") { reasons.childCount > 0 }
        reasons.getChildAt(0).findViewById<View>(R.id.select_rl).performClick()
        topWindow().findViewById<View>(R.id.cancel).performClick()
    }

    @Test
    fun listShowsOrdersByStatusTabCancelsAndBuysAgain() {
        val (token, ids) = userWithOrders("13910160001", 1001, 1002)
        // The stub endpoint moves the second order straight to state 4, so it shows under done
        // while the first stays unpaid.
        request("POST", "stub/order/state?orderId=${ids[1]}&state=4", "", token)
        // currentTab 1 opens the list on the unpaid tab.
        val activity = AppTestSupport.launch(OrderInfoActivity::class.java, Intent().putExtra("currentTab", 1))
        val list = activity.findViewById<RecyclerView>(R.id.child_rv)
        waitUntil("unpaid orders") { list.childCount > 0 }
        assertEquals(listOf("待付款"), texts(list, R.id.order_status))
        clickTab(activity, 4)
        waitUntil("done orders") { texts(list, R.id.order_status) == listOf("已完成") }

        clickTab(activity, 1)
        waitUntil("unpaid orders again") { texts(list, R.id.order_status) == listOf("待付款") }
        rows(list)[0].findViewById<View>(R.id.cancel_order).performClick()
        confirmCancel()
        waitUntil("cancelled") { ShadowToast.getTextOfLatestToast() == "您的订单已取消成功～" }
        // The store records the cancelled order as state 12.
        assertEquals(12, state(ids[0]))
        val status = activity.findViewById<MultipleStatusView>(R.id.multipleStatusView)
        // The unpaid tab reloads after a delay and a refresh animation, so the clock must advance
        // before the empty state shows.
        waitWhileTimeRuns("unpaid tab emptied") { status.viewStatus == MultipleStatusView.STATUS_EMPTY }
        clickTab(activity, 0)
        // The all tab lists the done order before the cancelled one.
        waitUntil("all orders") { texts(list, R.id.order_status) == listOf("已完成", "已取消") }

        // Buying the done order again adds its goods to the cart at the ordered quantity of 2.
        rows(list)[0].findViewById<View>(R.id.get_one_order).performClick()
        waitUntil("cart filled") { cart(token) == mapOf(1002 to 2) }
    }

    @Test
    fun searchFindsOrdersByAWord() {
        // Only the order with goods 1001 matches the first word, and a word that matches nothing
        // shows the empty state.
        userWithOrders("13910160002", 1001, 2001)
        val activity = AppTestSupport.launch(SearchOrderActivity::class.java)
        val input = activity.findViewById<EditText>(R.id.search_et_input)
        val list = activity.findViewById<RecyclerView>(R.id.after_sales_recycler)
        input.setText("苹果")
        // The search runs on the IME search action, not on text change.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("found order") { list.childCount > 0 }
        assertEquals(listOf("红富士苹果"), texts(list, R.id.name_tv))
        input.setText("西瓜")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val status = activity.findViewById<MultipleStatusView>(R.id.multipleStatusView)
        waitUntil("nothing found") { status.viewStatus == MultipleStatusView.STATUS_EMPTY }
    }

    @Test
    fun detailCancelsDialsBuysAgainAndOpensRiderPage() {
        val (token, ids) = userWithOrders("13910160003", 1001)
        val orders = AppTestSupport.launch(OrderInfoActivity::class.java, Intent().putExtra("currentTab", 0))
        val list = orders.findViewById<RecyclerView>(R.id.child_rv)
        waitUntil("orders") { list.childCount > 0 }
        rows(list)[0].performClick()
        val activity = AppTestSupport.follow<OrderDetailActivity>(orders)
        val status = activity.findViewById<TextView>(R.id.order_status_txt)
        waitUntil("detail") { status.text.toString() == "待付款" }
        assertEquals(ids[0], activity.findViewById<TextView>(R.id.order_id).text.toString())
        // Two units of goods 1001 at 6.8 each give the 13.6 shown.
        assertEquals("￥13.6", activity.findViewById<TextView>(R.id.pay_money).text.toString())
        // The staff phone loads separately, and dialing before it arrives would use an empty
        // number.
        waitUntil("staff phone") { activity.findViewById<TextView>(R.id.shop_phone).text.isNotEmpty() }
        activity.findViewById<View>(R.id.call_shop).performClick()
        // The call button starts an ACTION_DIAL intent, which only opens the dialer.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0571-80000001", dial.data.toString())

        activity.findViewById<View>(R.id.cancel_order).performClick()
        confirmCancel()
        waitUntil("cancelled") { status.text.toString() == "已取消" }
        assertEquals(12, state(ids[0]))
        activity.findViewById<View>(R.id.get_one_order).performClick()
        waitUntil("cart filled") { cart(token) == mapOf(1001 to 2) }

        // sendType 2 places a delivery order, which is then moved to state 3 so that its detail
        // shows it on the way.
        val delivered = userWithOrders("13910160003", 1002, sendType = 2).second[0]
        request("POST", "stub/order/state?orderId=$delivered&state=3", "", token)
        val second = AppTestSupport.launch(OrderDetailActivity::class.java, Intent().putExtra("order_id", delivered))
        waitUntil("on the way") { second.findViewById<TextView>(R.id.order_status_txt).text.toString() == "配送中" }
        second.findViewById<View>(R.id.send_status).performClick()
        val rider = shadowOf(second).nextStartedActivity
        assertEquals(WebNewActivity::class.java.name, rider.component!!.className)
        // The rider page URL ends with the delivered order's id.
        assertTrue(rider.getStringExtra("intent_url")!!.endsWith("h5/delivery-$delivered"))
    }

    @Test
    fun afterSalesListShowsRefunds() {
        val (token, ids) = userWithOrders("13910160004", 1001)
        // The balance is raised before paying so the pay request succeeds; cancelling the paid
        // order afterwards creates the refund entry.
        backend.store.userByPhone("13910160004")!!.balance = 50.0
        request("GET", "order-app/order/pay/payOrder?orderId=${ids[0]}&payType=3", token = token)
        request("POST", "order-app/order/cancel?orderId=${ids[0]}&cancelRemark=x", "", token)
        val activity = AppTestSupport.launch(AfterSalesActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.after_sales_recycler)
        waitWhileTimeRuns("after-sales") { list.childCount > 0 }
        assertEquals("订单号：${ids[0]}", texts(list, R.id.orderid_tv)[0])
        // The refund equals what was paid: 2 times 6.8 is 13.60.
        assertEquals("退款：¥13.60", texts(list, R.id.refund_tv)[0])
        assertEquals("数量：2件", texts(list, R.id.number)[0])
    }

    @Test
    fun payingFromTheListNeedsEnoughBalance() {
        val (_, ids) = userWithOrders("13910160005", 1001)
        val activity = AppTestSupport.launch(OrderInfoActivity::class.java, Intent().putExtra("currentTab", 1))
        val list = activity.findViewById<RecyclerView>(R.id.child_rv)
        waitUntil("unpaid order") { list.childCount > 0 }
        // The pay pop-up opens as its own window, so its buttons are reached through topWindow.
        rows(list)[0].findViewById<View>(R.id.to_pay).performClick()
        topWindow().findViewById<View>(R.id.gobuy).performClick()
        // The new user's balance does not cover 13.6, so payment is refused and the order stays in
        // state 1.
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "余额不足，请先充值" }
        assertEquals(1, state(ids[0]))

        val user = backend.store.userByPhone("13910160005")!!
        user.balance = 20.0
        rows(list)[0].findViewById<View>(R.id.to_pay).performClick()
        // idle lets the pop-up fill in the amount before it is read.
        assertEquals("13.6元", topWindow().findViewById<TextView>(R.id.money).also { shadowOf(Looper.getMainLooper()).idle() }.text.toString())
        topWindow().findViewById<View>(R.id.gobuy).performClick()
        waitUntil("paid") { ShadowToast.getTextOfLatestToast() == "支付成功" }
        assertEquals(2, state(ids[0]))
        // 20.0 minus 13.6 leaves 6.4.
        assertEquals(6.4, user.balance, 0.001)
    }

    @Test
    fun cancellingAPaidOrderRefundsAndUnpaidOrdersExpire() {
        val (token, ids) = userWithOrders("13910160006", 1001, 1002)
        val user = backend.store.userByPhone("13910160006")!!
        user.balance = 20.0
        request("GET", "order-app/order/pay/payOrder?orderId=${ids[0]}&payType=3", token = token)
        // Setting buyTime 360000 ms (six minutes) back makes the unpaid order count as timed out
        // when it is loaded.
        backend.store.orders.getValue(ids[1]).buyTime = Store.time(System.currentTimeMillis() - 360_000)
        val activity = AppTestSupport.launch(OrderInfoActivity::class.java, Intent().putExtra("currentTab", 2))
        val list = activity.findViewById<RecyclerView>(R.id.child_rv)
        // currentTab 2 lists paid orders that are awaiting shipment.
        waitUntil("paid order") { texts(list, R.id.order_status) == listOf("待发货") }
        rows(list)[0].findViewById<View>(R.id.cancel_order).performClick()
        confirmCancel()
        waitUntil("refund notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("您的订单已取消成功～\n退款已按原路返回到您的支付账户",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.desc_tv).text.toString())
        // The refund returns the 13.6 paid, bringing the balance back to 20.0.
        assertEquals(20.0, user.balance, 0.001)
        // Only the paid order produces an after-sales entry; the expired one does not.
        assertEquals(listOf(ids[0]), user.afterSales.map { it.orderId })

        val refunded = AppTestSupport.launch(OrderDetailActivity::class.java, Intent().putExtra("order_id", ids[0]))
        waitUntil("refunded detail") { refunded.findViewById<TextView>(R.id.tip1_txt).text.toString() == "退款已退回至您的支付账户，请注意查收～" }
        val expired = AppTestSupport.launch(OrderDetailActivity::class.java, Intent().putExtra("order_id", ids[1]))
        waitUntil("expired detail") { expired.findViewById<TextView>(R.id.tip1_txt).text.toString() == "支付超时，您的订单已自动取消～" }
        // An expired order offers neither paying nor cancelling.
        assertEquals(View.GONE, expired.findViewById<View>(R.id.to_pay).visibility)
        assertEquals(View.GONE, expired.findViewById<View>(R.id.cancel_order).visibility)
    }

    @Test
    fun afterSalesLoadsTheNextPageWithoutRepeats() {
        AppTestSupport.signIn("13910160007")
        val user = backend.store.userByPhone("13910160007")!!
        (1..12).forEach { user.afterSales.add(AfterSale("9000$it", "红富士苹果", "goods/1001.png", 6.8, "取消订单", System.currentTimeMillis())) }
        val activity = AppTestSupport.launch(AfterSalesActivity::class.java)
        // The adapter is read directly so that loaded items are counted, not just the rows that
        // are laid out.
        val adapter = activity.findViewById<RecyclerView>(R.id.after_sales_recycler).adapter as AfterSalesAdapter
        // The first page holds 10 of the 12 entries.
        waitWhileTimeRuns("first page") { adapter.data.size == 10 }
        // autoLoadMore triggers the load-more request as a pull-up would.
        activity.findViewById<SmartRefreshLayout>(R.id.refresh_view).autoLoadMore()
        waitWhileTimeRuns("second page") { adapter.data.size > 10 }
        // All twelve ids are expected exactly once across both pages, in reverse order of
        // insertion, from 900012 down to 90001.
        assertEquals((12 downTo 1).map { "9000$it" }, adapter.data.map { it.orderId })
    }
}
