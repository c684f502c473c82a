/*
 * Drives the cart tab, the order screen and paying under Robolectric. Each test signs a user in at
 * shop 1 and seeds balance, address and cart through direct requests. It then opens screens by
 * hand from the intents the app recorded and taps through them. Finally it checks both what the
 * screens show and what the server holds afterwards: cart lines, order state and balance.
 * Activities are built through open(), which keeps their controllers so teardown destroys them
 * newest first, and the shared cart LiveData is replaced before each test.
 */
package com.melvavel.freshapp.fragment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.info.PreferenceHelper
import com.bumptech.glide.Glide
import com.flyco.tablayout.CommonTabLayout
import com.google.gson.Gson
import com.melvavel.common.bean.NearBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.OrderActivity
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.freshapp.support.AppTestSupport.backend
import com.melvavel.freshapp.support.AppTestSupport.request
import com.melvavel.freshapp.support.AppTestSupport.signIn
import com.melvavel.minemodule.activity.OrderDetailActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CartOrderPayTest {
    private companion object {
        /**
         * Package prefix for expected screen class names.
         */
        const val SCREENS = "com.melvavel.freshapp.activity"
        /**
         * The cart tab's fragment class, created by name through the FragmentFactory.
         */
        const val CART_TAB = "com.melvavel.freshapp.fragment.CartMainFragment"
    }

    /**
     * Controllers of every activity open() built, in build order.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Each test starts with a fresh process-wide cart. */
    @Before
    fun screensBuiltFreshCart() {
        LiveDataManager.cartLiveData = MutableLiveData()
    }

    /** Destroys what a test opened, so its screens stop following the shared cart LiveData; Glide lets go of this test's application. */
    @After
    fun close() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        Glide.tearDown()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(name: String, intent: Intent = Intent()): T =
        Robolectric.buildActivity(Class.forName(name) as Class<T>, intent.setClassName("com.melvavel.freshapp", name)).also { opened.add(it) }.setup().get()

    /** The next activity [from] started, opened as the system would; it must be [name]. */
    private fun <T : Activity> follow(from: Activity, name: String): T {
        // The activity's own started intents are checked first. If it has none, the application's
        // are tried, for starts made through the application context.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity
        // Fails unless the recorded intent names the expected class.
        assertEquals(name, intent!!.component!!.className)
        return open(name, intent)
    }

    /** Signs in and picks the Xihu shop, as the store picker and the home page leave it. */
    private fun shopper(phone: String): String {
        val token = signIn(phone)
        // Tells the server that shop 1 is this customer's shop, then stores the same shop locally
        // through Gson as a NearBean.
        request("GET", "shop-app/customershop/select?shopId=1", token = token)
        val shop = JSONObject(request("GET", "shop-app/shop/getShopById?shopId=1", token = token)).getJSONObject("data")
        ShopInfoUtils.saveShopInfo(Gson().fromJson(shop.toString(), NearBean::class.java))
        val act = JSONObject(request("GET", "goods-app/good/getCurrentAct?shopId=1", token = token)).optJSONObject("data")
        // The current activity's id goes to the "actid" preference as a string; a missing data
        // object or id stores "0".
        PreferenceHelper.getInstance().put("actid", act?.opt("id")?.toString() ?: "0")
        return token
    }

    /** Money on the account, as a recharge at the till leaves it. */
    private fun credit(phone: String, amount: Double) = synchronized(backend.store) {
        // Changes the balance directly in the store while holding its monitor, the same lock this
        // test takes when reading stock. userByPhone!! fails if that phone was never signed in.
        backend.store.changeBalance(backend.store.userByPhone(phone)!!, amount, "recharge", "TEST")
    }

    /**
     * Saves a default address (isDefault 1); its tencentName later shows on the order screen.
     */
    private fun address(phone: String, token: String) = request("POST", "delivery-app/customerAddress/orderAddress",
        "{\"receiverName\":\"李四\",\"receiverPhone\":\"$phone\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"area\":\"西湖区\",\"address\":\"5幢101室\"," +
            "\"tencentName\":\"文三路小区\",\"tencentAddress\":\"浙江省杭州市西湖区文三路120号\",\"latitude\":30.279,\"longitude\":120.135,\"isDefault\":1}", token)

    /**
     * Builds one goodsList entry per pair of goods id and number, all of type 0. For example, 1001
     * to 2 and 2003 to 1 send two entries for shop 1.
     */
    private fun cart(token: String, vararg lines: Pair<Int, Int>) = request("POST", "order-app/ordercart/v2/update/batch",
        "{\"shopId\":1,\"goodsList\":[" + lines.joinToString(",") { "{\"goodsId\":${it.first},\"number\":${it.second},\"type\":0}" } + "]}", token)

    private fun cartLines(token: String): Map<Int, Int> {
        // Maps goods id to quantity from the v2 cart list, with needCoupon=0; an empty cart gives
        // an empty map.
        val list = JSONObject(request("GET", "order-app/ordercart/v2/list?shopId=1&shopCode=S001&needCoupon=0", token = token))
            .getJSONObject("data").getJSONArray("cartGoodsList")
        return (0 until list.length()).associate { list.getJSONObject(it).getInt("goodsId") to list.getJSONObject(it).getInt("number") }
    }

    private fun waitFor(what: String, done: () -> Boolean) = AppTestSupport.waitUntil(what) {
        // Moves the main looper's clock on 50 ms per poll before checking, so delayed tasks come
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    private fun RecyclerView.rows(): List<View> {
        // Height is AT_MOST 8000 px and the layout uses the measured height, so a short list is
        // laid out at its own size. Up to 8000 px of rows get bound holders; rows beyond that have
        // none and are dropped.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Returns null rather than throwing when the id is absent, so waits can poll before the view
     * exists.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The first bound row with that name; throws NoSuchElementException when none matches.
     */
    private fun row(list: RecyclerView, name: String) = list.rows().first { text(it, R.id.name) == name }

    /** The cart tab (tab 3 of the main screen) in a plain activity. */
    private fun cartTab(): FragmentActivity {
        val activity = open<FragmentActivity>(FragmentActivity::class.java.name)
        // The fragment is created by class name with the activity's class loader and added to
        // android.R.id.content. commitNow makes its views exist by the time this returns.
        val tab = activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, CART_TAB)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return activity
    }

    private fun normalList(activity: Activity) = activity.findViewById<RecyclerView>(R.id.normal_rv)

    @Test
    fun addsGoodsFromTwoScreens() {
        val token = shopper("13913000001")
        // The detail screen is given goodId and classifyId as strings.
        val detail = open<Activity>("$SCREENS.ProDuctDetailActivity", Intent().putExtra("goodId", "2003").putExtra("classifyId", "202"))
        waitFor("the potato's page") { text(detail, R.id.sale_name) == "土豆" }
        detail.findViewById<View>(R.id.add_cart).performClick()
        // Both the toast and the shared cart LiveData change; one line means the potato alone.
        waitFor("the potato in the cart") { ShadowToast.getTextOfLatestToast() == "购物车添加成功" && LiveDataManager.cartLiveData.value?.cartGoodsList?.size == 1 }
        val tab = cartTab()
        // Tab 1 shows the recommended goods, and tab 0 returns to the cart list.
        tab.findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = 1
        // Elvis binds tighter than >, so a missing list or adapter counts as 0.
        waitFor("the recommended goods") { tab.findViewById<RecyclerView>(R.id.recomand_pro)?.adapter?.itemCount ?: 0 > 0 }
        // The apple is added from a recommended row's cart icon, found by name among the bound
        // rows.
        tab.findViewById<RecyclerView>(R.id.recomand_pro).rows().first { text(it, R.id.tv_name) == "红富士苹果" }.findViewById<View>(R.id.cart_iv).performClick()
        waitFor("the apple in the cart") { LiveDataManager.cartLiveData.value?.cartGoodsList?.size == 2 }
        // The server cart holds each goods id once, in quantity 1.
        assertEquals(mapOf(2003 to 1, 1001 to 1), cartLines(token))
        tab.findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = 0
        waitFor("both in the cart list") { normalList(tab)?.adapter?.itemCount == 2 }
    }

    @Test
    fun cartTabShowsTotalChangesAndDeletes() {
        val token = shopper("13913000002")
        // Two apples and one potato are put in through the server before the tab opens.
        cart(token, 1001 to 2, 2003 to 1)
        val tab = cartTab()
        waitFor("two cart lines") { normalList(tab)?.adapter?.itemCount == 2 }
        assertEquals(listOf("红富士苹果", "土豆"), normalList(tab).rows().map { text(it, R.id.name) })
        // 18.20 is 2 × 6.80 for the apples plus 4.60 for the potato, the unit prices the next
        // totals imply.
        assertEquals("合计：￥18.20", text(tab, R.id.total_price_tv))
        row(normalList(tab), "红富士苹果").findViewById<View>(R.id.jia).performClick()
        // One more apple: 3 × 6.80 + 4.60 = 25.00.
        waitFor("three apples") { text(tab, R.id.total_price_tv) == "合计：￥25.00" }
        // Minus on a one-item line deletes it, leaving 3 × 6.80 = 20.40.
        row(normalList(tab), "土豆").findViewById<View>(R.id.jian).performClick()
        waitFor("the potato deleted") { normalList(tab).adapter?.itemCount == 1 }
        assertEquals("合计：￥20.40", text(tab, R.id.total_price_tv))
        assertEquals(mapOf(1001 to 3), cartLines(token))
    }

    @Test
    fun placesOrderWithAddressFeeAndCoupon() {
        val phone = "13913000003"
        val token = shopper(phone)
        // 100.0 on the account, a default address, and a cart of 3 apples and 1 potato worth
        // 25.00.
        credit(phone, 100.0)
        address(phone, token)
        cart(token, 1001 to 3, 2003 to 1)
        val tab = cartTab()
        waitFor("the coupons to claim") { tab.findViewById<RecyclerView>(R.id.coupon_rv)?.adapter?.itemCount == 2 }
        // Row 1 of the claimable coupons is the fruit coupon; claiming it shows a toast.
        tab.findViewById<RecyclerView>(R.id.coupon_rv).rows()[1].performClick()
        waitFor("the fruit coupon claimed") { ShadowToast.getTextOfLatestToast() == "领取成功" }
        waitFor("the cart") { normalList(tab)?.adapter?.itemCount == 2 }
        tab.findViewById<View>(R.id.settle_tv).performClick()
        val order = follow<Activity>(tab, "$SCREENS.OrderActivity")
        // The order screen picks up the default address, a 5.0 fee and the 4.0 coupon, over goods
        // worth 25.0.
        waitFor("address, fee and coupon") {
            text(order, R.id.address_show_tv) == "文三路小区" && text(order, R.id.send_price) == "￥5.0" && text(order, R.id.you_hui_juan) == "-￥4.0"
        }
        assertEquals("￥25.0", text(order, R.id.total_price))
        // the nearest store's answer comes after the addresses
        order.findViewById<TextView>(R.id.user_txt).text = ""
        (order as OrderActivity).mPresenter!!.getNearStore(30.277, 120.13)
        waitFor("the store's answer") { text(order, R.id.user_txt) == "王店长 0571-80000001" }
        order.findViewById<View>(R.id.select_send_pan).performClick()
        // select_send_pan is tapped before to_order. Once the order is paid, the screen closes and
        // opens the result screen.
        order.findViewById<View>(R.id.to_order).performClick()
        waitFor("the result screen") { order.isFinishing }
        val result = follow<Activity>(order, "$SCREENS.ResultActivity")
        assertEquals("支付成功", text(result, R.id.pay_status))
        val placed = orderJson(token, result.intent.getStringExtra("order_id")!!)
        // Paid means orderState 2. payPrice 26.0 is 25.0 goods + 5.0 fee − 4.0 coupon, couponPrice
        // comes back as the string "4.00", and the remark is empty.
        assertEquals(listOf(2, 5.0, "4.00", 26.0, "", "文三路小区", "李四 $phone"), listOf(placed.getInt("orderState"), placed.getDouble("deliveryPayPrice"),
            placed.getString("couponPrice"), placed.getDouble("payPrice"), placed.getString("remark"), placed.getJSONObject("orderAddress").getString("tencentName"),
            placed.getJSONObject("orderAddress").let { it.getString("name") + " " + it.getString("phone") }))
        // 100.0 − 26.0 leaves 74.0, compared within 0.001.
        assertEquals(74.0, balance(token), 0.001)
        // Placing the order empties the server cart.
        assertEquals(emptyMap<Int, Int>(), cartLines(token))
    }

    /** An order placed and left unpaid, as the order list and detail show it. */
    private fun unpaidOrder(token: String, goodsId: Int, number: Int): String =
        JSONObject(request("POST", "order-app/order/save/common",
            "{\"shopId\":1,\"sendType\":1,\"goodsList\":[{\"goodsId\":$goodsId,\"type\":0,\"number\":$number}]}", token)).getString("data")

    /**
     * The detail JSON for one order, read with this user's token.
     */
    private fun orderJson(token: String, id: String) =
        JSONObject(request("GET", "order-app/order/query/detail?orderId=$id", token = token)).getJSONObject("data")

    private fun balance(token: String) = JSONObject(request("GET", "selsalor/balance/getBalance", token = token)).getJSONObject("data").getDouble("balance")

    /** The pay window an unpaid order's detail opens. */
    private fun payWindow(token: String, id: String): Pair<OrderDetailActivity, View> {
        // Waits for the detail screen to show this id, taps to_pay, and returns the detail screen
        // with the content of the PopupWindow it opened.
        val detail = open<OrderDetailActivity>(OrderDetailActivity::class.java.name, Intent().putExtra("order_id", id))
        waitFor("the unpaid order") { text(detail, R.id.order_id) == id }
        detail.findViewById<View>(R.id.to_pay).performClick()
        return detail to shadowOf(detail.application).latestPopupWindow.contentView
    }

    @Test
    fun paysUnpaidOrderWithBalanceAfterWeChatFails() {
        val phone = "13913000004"
        val token = shopper(phone)
        credit(phone, 50.0)
        val id = unpaidOrder(token, 1002, 2)
        val (detail, pay) = payWindow(token, id)
        // Two of goods 1002 cost 17.0, 8.50 each.
        waitFor("the amount") { text(pay, R.id.money) == "17.0元" }
        pay.findViewById<View>(R.id.wx_pay).performClick()
        pay.findViewById<View>(R.id.gobuy).performClick()
        // With no app installed to handle the wx_pay option, paying fails with a toast and the
        // order stays unpaid at orderState 1.
        assertEquals("当前设备未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast())
        assertEquals(1, orderJson(token, id).getInt("orderState"))
        // balance_pay_rl then pays from the 50.0 on the account, and the detail screen closes.
        pay.findViewById<View>(R.id.balance_pay_rl).performClick()
        pay.findViewById<View>(R.id.gobuy).performClick()
        waitFor("the paid order's result") { detail.isFinishing }
        val result = follow<Activity>(detail, "$SCREENS.ResultActivity")
        assertEquals("支付成功", text(result, R.id.pay_status))
        assertEquals(id, result.intent.getStringExtra("order_id"))
        assertEquals(2, orderJson(token, id).getInt("orderState"))
        // 50.0 − 17.0 leaves 33.0.
        assertEquals(33.0, balance(token), 0.001)
    }

    @Test
    fun resultScreenOpensThePaidOrder() {
        val phone = "13913000005"
        val token = shopper(phone)
        credit(phone, 20.0)
        val id = unpaidOrder(token, 2001, 1)
        val (detail, pay) = payWindow(token, id)
        // gobuy is tapped with whichever option the window starts on.
        pay.findViewById<View>(R.id.gobuy).performClick()
        waitFor("the result screen") { detail.isFinishing }
        val result = follow<Activity>(detail, "$SCREENS.ResultActivity")
        // check_order opens the detail of the same order id and closes the result screen.
        result.findViewById<View>(R.id.check_order).performClick()
        val paid = follow<Activity>(result, OrderDetailActivity::class.java.name)
        waitFor("that order") { text(paid, R.id.order_id) == id }
        assertTrue(result.isFinishing)
    }

    @Test
    fun cartRefusesOverLimitAndEmptySelection() {
        val token = shopper("13913000006")
        // Read under the store's lock: the current stock of goods 3004, so the cart can hold all
        // of it however much earlier orders used.
        val eggs = synchronized(backend.store) { backend.store.goods.getValue(3004).stock } // what earlier orders left
        cart(token, 1003 to 5, 3004 to eggs)
        val tab = cartTab()
        waitFor("the cart") { normalList(tab)?.adapter?.itemCount == 2 }
        row(normalList(tab), "赣南脐橙").findViewById<View>(R.id.jia).performClick()
        // Five oranges is the shop's limit, so plus is refused with the shop's limit toast.
        waitFor("the shop's limit") { ShadowToast.getTextOfLatestToast() == "该商品限购5件" }
        row(normalList(tab), "鹌鹑蛋").findViewById<View>(R.id.jia).performClick()
        // The eggs already equal the whole stock, so plus is refused with the max-purchasable
        // toast, checked without a wait.
        assertEquals("该商品已达最大可购买数", ShadowToast.getTextOfLatestToast())
        // Neither refusal changed the server cart.
        assertEquals(mapOf(1003 to 5, 3004 to eggs), cartLines(token))
        // The select-all icon clears every selection, so the total drops to 0.00 and settling is
        // refused.
        tab.findViewById<View>(R.id.normal_select_iv).performClick()
        waitFor("nothing selected") { text(tab, R.id.total_price_tv) == "合计：￥0.00" }
        tab.findViewById<View>(R.id.settle_tv).performClick()
        assertEquals("未选中商品", ShadowToast.getTextOfLatestToast())
        row(normalList(tab), "鹌鹑蛋").findViewById<View>(R.id.select_iv).performClick()
        // Only the eggs are selected, so the total is eggs × 7.9 to two places; for example, 4
        // eggs show ￥31.60.
        waitFor("the eggs selected") { text(tab, R.id.total_price_tv) == "合计：￥%.2f".format(eggs * 7.9) }
        tab.findViewById<View>(R.id.delete_tv).performClick()
        waitFor("the eggs deleted") { normalList(tab).adapter?.itemCount == 1 }
        row(normalList(tab), "赣南脐橙").findViewById<View>(R.id.select_iv).performClick()
        // Only the oranges are selected: 5 × 12.90 = 64.50.
        waitFor("the oranges selected") { text(tab, R.id.total_price_tv) == "合计：￥64.50" }
        tab.findViewById<View>(R.id.delete_tv).performClick()
        // Deleting the last line shows the empty view, and the server cart is empty.
        waitFor("the empty cart") { tab.findViewById<View>(R.id.empty_tv).visibility == View.VISIBLE }
        assertEquals(emptyMap<Int, Int>(), cartLines(token))
    }

    @Test
    fun checkoutWithoutMoneyOrAddressLeavesNothingPaid() {
        val phone = "13913000007"
        val token = shopper(phone)
        cart(token, 3001 to 1)
        val tab = cartTab()
        waitFor("the cart") { normalList(tab)?.adapter?.itemCount == 1 }
        tab.findViewById<View>(R.id.settle_tv).performClick()
        val order = follow<Activity>(tab, "$SCREENS.OrderActivity")
        // With no money and no address, the screen shows a 0.0 balance, the 5.0 fee and a recharge
        // button, with wx_select_iv selected as the pay option.
        waitFor("the balance and fee") { text(order, R.id.money_tv) == "￥0.0" && text(order, R.id.send_price) == "￥5.0" }
        assertEquals(View.VISIBLE, order.findViewById<View>(R.id.go_recharge).visibility)
        assertTrue(order.findViewById<View>(R.id.wx_select_iv).isSelected)
        order.findViewById<View>(R.id.select_send_pan).performClick()
        order.findViewById<View>(R.id.to_order).performClick()
        // The screen refuses to place an order without an address.
        assertEquals("地址信息不能为空", ShadowToast.getTextOfLatestToast())
        order.findViewById<View>(R.id.get_tv).performClick()
        // After get_tv, modify_user opens a dialog for entering a name and phone.
        order.findViewById<View>(R.id.modify_user).performClick()
        val picker = ShadowDialog.getLatestDialog()
        waitFor("the picker dialog") { picker.isShowing }
        picker.findViewById<EditText>(R.id.user_name).setText("王五")
        picker.findViewById<EditText>(R.id.user_phone).setText("12345")
        picker.findViewById<View>(R.id.save).performClick()
        // A five-digit number fails the phone check, and the dialog stays open.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        picker.findViewById<EditText>(R.id.user_phone).setText(phone)
        picker.findViewById<View>(R.id.save).performClick()
        // Saving stores the name on the server user as takeName, which is polled until it appears.
        waitFor("the picker saved") { backend.store.userByPhone(phone)!!.takeName == "王五" }
        assertEquals("王五 $phone", text(order, R.id.user_txt))
        Thread.sleep(1000) // the page takes one tap a second
        order.findViewById<View>(R.id.to_order).performClick()
        assertEquals("当前设备未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast())
        // The wx option fails with a toast and no order is created: the server's order list total
        // stays 0.
        assertEquals(0, JSONObject(request("GET", "order-app/order/query/listV2?current=1&size=10", token = token)).getJSONObject("data").getInt("total"))
        Thread.sleep(1000) // the page takes one tap a second
        order.findViewById<View>(R.id.alibb_select_iv).performClick()
        order.findViewById<View>(R.id.to_order).performClick()
        // With alibb_select_iv chosen, the order is created and the screen closes and opens its
        // detail; the server still holds that order unpaid, at orderState 1.
        waitFor("Alipay's answer") { order.isFinishing }
        val detail = follow<Activity>(order, OrderDetailActivity::class.java.name)
        waitFor("the unpaid order") { text(detail, R.id.order_id)?.isNotEmpty() == true }
        assertEquals(1, orderJson(token, text(detail, R.id.order_id)!!).getInt("orderState"))
    }
}
