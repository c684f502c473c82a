/*
 * Robolectric tests that drive the account-balance, charge-list and payment-password screens
 * through clicks, then check both what the screens show and the member record that
 * AppTestSupport.backend keeps. Each test signs in its own phone number, so balances and passwords
 * never carry over from one test to another. openBalance launches the balance screen and returns
 * only once the balance text reads "0.0". topUpWithCard opens the card page and submits a card.
 * member reads the stored user, so the back end's state can be compared with the screen. Results
 * arrive after the click, so tests poll with waitFor for a toast, dialog or text rather than
 * asserting straight away.
 */
package com.melvavel.minemodule.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.flyco.tablayout.CommonTabLayout
import com.melvavel.common.dialog.PaySuccessDialog
import com.melvavel.freshapp.memship.MemberTestSupport.waitFor
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.minemodule.R
import com.melvavel.minemodule.fragment.ChangeFrozenFragment
import com.melvavel.minemodule.fragment.ChargeFragment
import com.melvavel.minemodule.fragment.RechargeWXFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountBalanceTest {

    // Glide keeps the first test's application: every test gets its own
    @Before
    @After
    fun resetGlide() {
        // Because this runs both before and after each test, screens left open by a failed test
        // are closed before the next test starts.
        AppTestSupport.closeScreens()
        Glide.tearDown()
    }

    private fun openBalance(phone: String): AccountBalanceActivity {
        AppTestSupport.signIn(phone)
        val activity = AppTestSupport.launch(AccountBalanceActivity::class.java)
        // Use openBalance only for members whose balance is 0.0. Waiting for that exact text means
        // the balance request has been answered, so a later wait for a new figure cannot pass on
        // text the screen has not yet replaced.
        waitFor("balance") { activity.findViewById<TextView>(R.id.balance).text == "0.0" }
        return activity
    }

    /**
     * Reads the user while holding the store's monitor, so the read is serialized with any code
     * that also locks the store. The !! makes an unknown phone fail the test at once.
     */
    private fun <T> member(phone: String, read: (com.melvavel.stub.backend.User) -> T): T =
        synchronized(AppTestSupport.backend.store) { read(AppTestSupport.backend.store.userByPhone(phone)!!) }

    private fun topUpWithCard(activity: AccountBalanceActivity, card: String, password: String) {
        activity.findViewById<View>(R.id.recharge_card).performClick()
        // The lookup is nullable and checks isShown because the card fields only exist once the
        // card page has been added after the click.
        waitFor("card page") { activity.findViewById<EditText?>(R.id.card_num)?.isShown == true }
        activity.findViewById<EditText>(R.id.card_num).setText(card)
        activity.findViewById<EditText>(R.id.card_password).setText(password)
        activity.findViewById<View>(R.id.recharge).performClick()
    }

    private fun rows(fragment: Fragment, vararg ids: Int): List<String> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_show)
        // Only rows already attached as children of the RecyclerView are read. For each row the
        // given TextViews are joined with spaces, so type_tv and value_tv give, for example, "充值
        // +88.0".
        return (0 until list.childCount).map { i -> ids.joinToString(" ") { list.getChildAt(i).findViewById<TextView>(it).text } }
    }

    @Test
    fun cardTopUpShowsNewBalance() {
        val activity = openBalance("13910003011")
        topUpWithCard(activity, "880000003011", "301101")
        waitFor("success dialog") { (ShadowDialog.getLatestDialog() as? PaySuccessDialog)?.isShowing == true }
        // This card is worth 30, so the screen and the stored balance both go from 0.0 to 30.0.
        waitFor("new balance") { activity.findViewById<TextView>(R.id.balance).text == "30.0" }
        assertEquals(30.0, member("13910003011") { it.balance }, 0.0)
    }

    @Test
    fun cardFaultsAreRefused() {
        val token = AppTestSupport.signIn("13910003015")
        // A second member spends card 880000003013 through the API first, so the card is already
        // used when the screen tries it. That member's stored balance ends at the card's 20.0.
        AppTestSupport.request("POST", "selsalor/balance/imprestcard", "{\"cardNum\":\"880000003013\",\"cardPassWord\":\"301301\"}", token)
        val activity = openBalance("13910003016")
        topUpWithCard(activity, "880000003013", "000000")
        // The first attempt uses the right card with the wrong password, so it is refused before
        // the card's used state matters.
        waitFor("wrong password") { ShadowToast.getTextOfLatestToast() == "卡号或密码错误" }
        topUpWithCard(activity, "880000003013", "301301")
        waitFor("used card") { ShadowToast.getTextOfLatestToast() == "该充值卡已使用" }
        // Empty fields are refused on the device without a request, so the toast below is checked
        // straight away rather than waited for.
        topUpWithCard(activity, "", "")
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.please_input_number_and_password)))
        waitFor("empty card") { ShadowToast.shownToastCount() == 4 }
        // None of the refused attempts moves the balance shown on screen.
        assertEquals("0.0", activity.findViewById<TextView>(R.id.balance).text)
        assertEquals(20.0, member("13910003015") { it.balance }, 0.0)
    }

    @Test
    fun weChatTopUpEndsUnpaid() {
        val activity = openBalance("13910003012")
        // No tab is tapped, so the recharge button acts on the WeChat page. Its amount list is
        // filled after launch and holds three options here.
        val amounts = activity.supportFragmentManager.fragments.filterIsInstance<RechargeWXFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.amountSet_rcv)
        waitFor("amounts") { amounts.adapter?.itemCount == 3 }
        activity.findViewById<View>(R.id.recharge).performClick()
        // With no amount tapped, the pay popup offers 50.0元. Tapping gobuy in it ends with the
        // network toast instead of a payment.
        val pay = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals("50.0元", pay.contentView.findViewById<TextView>(R.id.money).text)
        pay.contentView.findViewById<View>(R.id.gobuy).performClick()
        // The top-up ends unpaid, so neither the screen's balance nor the stored one changes.
        waitFor("unpaid") { ShadowToast.getTextOfLatestToast() == "当前网络不佳，请稍后再试" }
        assertEquals("0.0", activity.findViewById<TextView>(R.id.balance).text)
        assertEquals(0.0, member("13910003012") { it.balance }, 0.0)
    }

    @Test
    fun listsDetailsAndFrozenRecords() {
        val token = AppTestSupport.signIn("13910003013")
        // Card 880000003012 is spent through the API before the screen opens, so the balance
        // starts at 88.0. That is why openBalance, which waits for 0.0, is not used here.
        AppTestSupport.request("POST", "selsalor/balance/imprestcard", "{\"cardNum\":\"880000003012\",\"cardPassWord\":\"301201\"}", token)
        val balance = AppTestSupport.launch(AccountBalanceActivity::class.java)
        waitFor("balance") { balance.findViewById<TextView>(R.id.balance).text == "88.0" }
        balance.findViewById<View>(R.id.details).performClick()
        // The details button opens the charge list, which repeats the balance as money_value.
        val list = AppTestSupport.follow<ChargeListActivity>(balance)
        assertEquals("88.0", list.findViewById<TextView>(R.id.money_value).text)
        val details = list.supportFragmentManager.fragments.filterIsInstance<ChargeFragment>().single()
        // The details page lists the single 88.0 top-up as its type and value.
        waitFor("details") { rows(details, R.id.type_tv, R.id.value_tv) == listOf("充值 +88.0") }
        val frozen = openFrozenTab(list)
        // A member who only topped up has no frozen records, so the page shows its empty view.
        waitFor("no frozen records") { frozen.requireView().findViewById<View>(R.id.empty_rl).isShown }
        // the seed member has a booking deposit frozen and released again
        AppTestSupport.signIn("13800000001")
        val seeded = AppTestSupport.launch(ChargeListActivity::class.java)
        val seededFrozen = openFrozenTab(seeded)
        waitFor("frozen records") {
            rows(seededFrozen, R.id.status, R.id.money, R.id.order_No) ==
                listOf("余额冻结 -20.0 订单号：B240501000123", "余额解冻 +20.0 订单号：B240501000123")
        }
    }

    /**
     * Clicks the frozen-records tab and returns its page, pulled down once more after the 3 s the page gives
     * its first refresh (an answer later than that is dropped by the page, on a busy machine too).
     */
    private fun openFrozenTab(activity: ChargeListActivity): ChangeFrozenFragment {
        // The tab strip's first child holds the tab views; the one at index 1 opens the
        // frozen-records page.
        val tabs = activity.findViewById<CommonTabLayout>(R.id.tab_layout)
        ((tabs.getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        waitFor("frozen tab") { activity.supportFragmentManager.fragments.any { it is ChangeFrozenFragment && it.isVisible } }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ChangeFrozenFragment>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        page.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).autoRefresh()
        return page
    }

    @Test
    fun changesPaymentPassword() {
        val balance = openBalance("13910003014")
        // The change-password button opens ModifyPwdActivity, which follow picks up from the
        // balance screen.
        balance.findViewById<View>(R.id.change_password).performClick()
        val modify = AppTestSupport.follow<ModifyPwdActivity>(balance)
        modify.findViewById<EditText>(R.id.pwd).setText("654321")
        modify.findViewById<EditText>(R.id.confirm_pwd).setText("654321")
        modify.findViewById<View>(R.id.confirm).performClick()
        waitFor("changed") { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertTrue(modify.isFinishing)
        // Once the change succeeds, the screen finishes and the stored member holds the new
        // password exactly as typed.
        assertEquals("654321", member("13910003014") { it.payPassword })
    }

    @Test
    fun badPaymentPasswordsAreRefused() {
        AppTestSupport.signIn("13910003017")
        val modify = AppTestSupport.launch(ModifyPwdActivity::class.java)
        modify.findViewById<EditText>(R.id.pwd).setText("654321")
        modify.findViewById<EditText>(R.id.confirm_pwd).setText("654322")
        modify.findViewById<View>(R.id.confirm).performClick()
        // Two entries that differ are refused on the device, so the toast is read at once.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast())
        modify.findViewById<EditText>(R.id.pwd).setText("12345")
        modify.findViewById<EditText>(R.id.confirm_pwd).setText("12345")
        modify.findViewById<View>(R.id.confirm).performClick()
        // Five matching digits get past the match check but are refused after a wait, with the
        // six-digit message.
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "支付密码须为6位数字" }
        assertFalse(modify.isFinishing)
        // Neither refused attempt stores a password, so this member's payPassword stays empty.
        assertEquals("", member("13910003017") { it.payPassword })
    }
}
