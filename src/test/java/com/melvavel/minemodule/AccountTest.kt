/*
 * Drives the account screens of the mine module under Robolectric against the test back-end:
 * profile counts, personal info editing, phone change, bound accounts, deleting the account,
 * messages, feedback and settings. Each test starts signed out with an idle looper, an empty
 * started-intent queue and no toasts, then signs in with its own phone number. Results are checked
 * both on screen and in the back-end store through `user`, and multi-screen flows are chained with
 * `follow`, `launch` of a for-result intent and `returnResult`.
 */
package com.melvavel.minemodule

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.event.LoginStatusEvent
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.view.CommonItem
import com.melvavel.common.web.WebNewActivity
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.freshapp.support.AppTestSupport.backend
import com.melvavel.freshapp.support.AppTestSupport.follow
import com.melvavel.freshapp.support.AppTestSupport.launch
import com.melvavel.freshapp.support.AppTestSupport.request
import com.melvavel.freshapp.support.AppTestSupport.signIn
import com.melvavel.freshapp.support.AppTestSupport.waitUntil
import com.melvavel.minemodule.activity.AccountBindListActivity
import com.melvavel.minemodule.activity.AccountSafeActivity
import com.melvavel.minemodule.activity.CommonPhoneActivity
import com.melvavel.minemodule.activity.FeedBackActivity
import com.melvavel.minemodule.activity.MessageCenterActivity
import com.melvavel.minemodule.activity.ModifyNameActivity
import com.melvavel.minemodule.activity.SettingActivity
import com.melvavel.minemodule.activity.SexActivity
import com.melvavel.minemodule.activity.UnBindAccountActivity
import com.melvavel.minemodule.activity.UnBindConfirmActivity
import com.melvavel.minemodule.activity.UserDetailActivity
import com.melvavel.minemodule.activity.VerificationActivity
import com.melvavel.usermodule.AccountSteps
import com.melvavel.usermodule.AccountSteps.getCode
import com.melvavel.usermodule.AccountSteps.tap
import com.melvavel.usermodule.AccountSteps.text
import com.melvavel.usermodule.AccountSteps.toast
import com.melvavel.usermodule.AccountSteps.type
import com.melvavel.usermodule.LoginActivity
import com.melvavel.usermodule.MineHostActivity
import com.mitetra.base.MkhApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * Every test signs in a different number, so accounts that one test changes or deletes do not
 * affect another.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @After
    fun closeScreens() = AppTestSupport.closeScreens()

    @Before
    fun setUp() {
        // Runs the queued main-thread work before the queue of started screens and the toasts are
        // cleared, so nothing left from signing out shows up in this test's checks.
        AccountSteps.loggedOut()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        ShadowToast.reset()
    }

    private fun row(activity: Activity, id: Int) {
        AccountSteps.allowTap()
        // The row's click listener is on the inner `mRl` layout, so that is the view clicked.
        activity.findViewById<CommonItem>(id).mRl.performClick()
    }

    private fun subtitle(activity: Activity, id: Int) = activity.findViewById<CommonItem>(id).mSubTitle.text.toString()

    /**
     * Finds views whose text contains the given text; `first` throws when none matches.
     */
    private fun ViewGroup.findViewWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    /**
     * Measures and lays out without a window, in a 1080 by 4000 box, so view holders exist for the
     * rows that fit.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    /** Personal info, which loads the user into LiveDataManager.userInfo as the home tab does. */
    private fun personalInfo(phone: String): UserDetailActivity =
        launch(UserDetailActivity::class.java).also { waitUntil("user info") { LiveDataManager.userInfo.value?.phone == phone } }

    /**
     * The account in the back-end store, or null when the phone has none.
     */
    private fun user(phone: String) = backend.store.userByPhone(phone)

    /** Hands the result [from] finished with back to [to], as the system does. */
    private fun returnResult(to: Activity, from: Activity) {
        // Takes the for-result intent from the queue; a screen opened with a peeked intent still
        // leaves it there for this call.
        val started = shadowOf(to).nextStartedActivityForResult
        // Delivers the finished screen's result code and data to the caller's onActivityResult.
        shadowOf(to).receiveResult(started.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
    }

    /**
     * The profile shows the name, balance and coupon count, plus a badge of 1 for the one unpaid
     * order and none for orders awaiting pick-up.
     */
    @Test
    fun profileShowsNameBalanceCouponsAndOrderCounts() {
        val token = signIn("13800000004")
        // Placed before the profile opens, so its first load counts the unpaid order.
        request("POST", "order-app/order/save/common", """{"shopId":1,"goodsList":[{"goodsId":2002,"number":1}]}""", token)
        val host = launch(MineHostActivity::class.java)
        waitUntil("name") { text(host, R.id.user_name) == "鲜友小李" }
        waitUntil("balance") { text(host, R.id.money) == "88.5 元" }
        waitUntil("coupons") { text(host, R.id.num) == "1 张" }
        val unpaid = host.findViewById<View>(R.id.wait_pay).findViewById<TextView>(R.id.cart_num_tv)
        waitUntil("unpaid orders") { unpaid.visibility == View.VISIBLE && unpaid.text == "1" }
        assertEquals(View.GONE, host.findViewById<View>(R.id.get_huo).findViewById<View>(R.id.cart_num_tv).visibility)
    }

    /**
     * Saving needs both sex and birthday; the name and sex screens return their results, the
     * birthday picker fills in today, and once saved the birthday can no longer be edited.
     */
    @Test
    fun personalInfoEditsNameSexAndBirthdayOnce() {
        val phone = "13910170011"
        signIn(phone)
        val detail = personalInfo(phone)
        tap(detail, R.id.save_info)
        assertEquals("性别和生日都需要进行填写", toast())

        row(detail, R.id.name)
        // Peeked, not taken, so `returnResult` can still find the intent.
        val name: ModifyNameActivity = launch(shadowOf(detail).peekNextStartedActivityForResult().intent)
        type(name, R.id.ed_text, "小鲜")
        tap(name, R.id.save_info)
        assertTrue(name.isFinishing)
        returnResult(detail, name)
        assertEquals("小鲜", subtitle(detail, R.id.name))

        row(detail, R.id.xing_bie)
        val sex: SexActivity = launch(shadowOf(detail).peekNextStartedActivityForResult().intent)
        tap(sex, R.id.nan_iv)
        tap(sex, R.id.save_info)
        returnResult(detail, sex)
        assertEquals("男", subtitle(detail, R.id.xing_bie))

        row(detail, R.id.birthday)
        val root = detail.findViewById<ViewGroup>(R.id.rootView)
        // The date picker is added as the last child of the root view.
        val picker = root.getChildAt(root.childCount - 1) as ViewGroup
        picker.findViewById<View>(R.id.save_info).performClick()
        // The picker's default is today, in the default time zone.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(today, subtitle(detail, R.id.birthday))

        tap(detail, R.id.save_info)
        waitUntil("saved") { detail.isFinishing }
        val user = user(phone)!!
        // The back-end stores the name, gender 10 for the male choice, and today as the birthday.
        assertEquals(listOf("小鲜", 10, today), listOf(user.nickName, user.gender, user.birthday))
        // a birthday once set can no longer be changed, and nothing is left to save
        val again = personalInfo(phone)
        waitUntil("reloaded") { subtitle(again, R.id.birthday) == today }
        assertFalse(again.findViewById<CommonItem>(R.id.birthday).mRl.isEnabled)
        assertEquals(View.GONE, again.findViewById<View>(R.id.save_info).visibility)
    }

    /**
     * Changing the phone first checks a code for the old number; a number already registered is
     * refused, and a free one moves the account and closes the session.
     */
    @Test
    fun changePhoneRefusesATakenNumberThenLogsOut() {
        val old = "13910170021"
        val new = "13910170022"
        val token = signIn(old)
        // Kept to show that the same account now has the new number.
        val uid = user(old)!!.uid
        val detail = personalInfo(old)
        detail.findViewById<View>(R.id.user_phone).performClick()
        val verify: VerificationActivity = follow(detail)
        type(verify, R.id.verification_et, getCode(verify, old))
        tap(verify, R.id.save_info)
        waitUntil("code checked") { shadowOf(verify).peekNextStartedActivity() != null }
        val phone: CommonPhoneActivity = follow(verify)

        // A number that already has an account.
        type(phone, R.id.user_name, "13800000001")
        type(phone, R.id.code_tv, getCode(phone, "13800000001"))
        tap(phone, R.id.save_info)
        waitUntil("refused") { toast() == "该手机号已注册" }
        // The refusal left the session as it was.
        assertEquals(token, MkhApplication.getToken())

        // Moves the main looper's clock on 61 seconds before a second code is asked for on the
        // same screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        type(phone, R.id.user_name, new)
        type(phone, R.id.code_tv, getCode(phone, new))
        tap(phone, R.id.save_info)
        waitUntil("logged out") { MkhApplication.getToken() == null }
        assertEquals(uid, user(new)!!.uid)
        assertNull(user(old))
        assertTrue(phone.isFinishing && verify.isFinishing && detail.isFinishing)
        // The old token no longer works on the back-end: the request fails with an IOException.
        assertTrue("the old session is closed", runCatching { request("GET", "customer-app/customer/getCustomerBaseInfo", token = token) }.exceptionOrNull() is IOException)
    }

    /**
     * An account bound through a social login is listed once under account safety and can be
     * removed.
     */
    @Test
    fun boundAccountIsListedAndRemoved() {
        val phone = "13910170041"
        // Asks the back-end for a login code, so that `smsCode` has one to return.
        request("GET", "admin/mobile/sendVerificationCode?mobile=$phone&type=login")
        val payload = """WX@{"type":2,"phone":"$phone","verificationCode":"${backend.smsCode(phone)}","wxOpenid":"wx-openid-1041"}"""
        // The social login, with the payload URL-encoded into the query, creates the user with one
        // binding.
        request("POST", "auth/mobile/token/social?grant_type=mobile&mobile=" + java.net.URLEncoder.encode(payload, "UTF-8"))
        signIn(phone)
        val safe = launch(AccountSafeActivity::class.java)
        waitUntil("channels") { subtitle(safe, R.id.count_bind_item) == "1个渠道" }
        row(safe, R.id.count_bind_item)
        val list: AccountBindListActivity = follow(safe)
        val rv = list.findViewById<RecyclerView>(R.id.bind_rv)
        waitUntil("bound account") { rv.adapter?.itemCount == 1 }
        // `laidOut` creates the holder for row 0, since no window lays the list out.
        val item = rv.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("微信支付", item.findViewById<TextView>(R.id.bind_tip_tv).text.toString())
        item.findViewById<View>(R.id.unbind_tv).performClick()
        // The confirmation dialog's ok button removes the binding.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        waitUntil("removed") { list.findViewById<View>(R.id.empty_tv).visibility == View.VISIBLE }
        assertTrue(user(phone)!!.bindings.isEmpty())
        list.finish()
        // Called directly so that the safety screen reloads its channel count.
        safe.onRestart()
        waitUntil("no channel count") { subtitle(safe, R.id.count_bind_item) == "" }
    }

    /**
     * Deleting the account needs a reason, the agreement and the right code; after that the
     * account is gone and the phone signs up fresh.
     */
    @Test
    fun deleteAccountNeedsAReasonAndTheRightCode() {
        val phone = "13910170031"
        signIn(phone)
        val uid = user(phone)!!.uid
        personalInfo(phone)
        val settings = launch(SettingActivity::class.java)
        row(settings, R.id.account_safe)
        val safe: AccountSafeActivity = follow(settings)
        row(safe, R.id.count_unbind_item)
        val reasons: UnBindAccountActivity = follow(safe)
        tap(reasons, R.id.save_info)
        assertEquals("请选择注销原因", toast())
        val rv = reasons.findViewById<RecyclerView>(R.id.because_rv).laidOut()
        // Picks the reason at position 5.
        rv.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.select_rl).performClick()
        tap(reasons, R.id.save_info)
        val confirm: UnBindConfirmActivity = launch(shadowOf(reasons).nextStartedActivityForResult.intent)
        tap(confirm, R.id.agree_iv)
        tap(confirm, R.id.confirm_tv)
        val verify: CommonPhoneActivity = follow(confirm)
        assertEquals(phone, text(verify, R.id.user_name))
        val code = getCode(verify, phone)
        // The wrong code always differs from the right one: "000000" is typed unless that is the
        // code, in which case "111111" is.
        type(verify, R.id.code_tv, if (code == "000000") "111111" else "000000")
        tap(verify, R.id.save_info)
        waitUntil("wrong code refused") { toast() == "验证码错误" }
        // The wrong code left the account in place.
        assertEquals(uid, user(phone)!!.uid)

        type(verify, R.id.code_tv, code)
        tap(verify, R.id.save_info)
        waitUntil("logged off") { MkhApplication.getToken() == null }
        assertNull(user(phone))
        assertTrue(verify.isFinishing && confirm.isFinishing && safe.isFinishing)
        // The settings screen that started the flow stays open.
        assertFalse(settings.isFinishing)
        signIn(phone)
        assertNotEquals("the phone starts a new account", uid, user(phone)!!.uid)
    }

    /**
     * The message centre shows unread counts per type, opens a type as a web page with the token,
     * and marks everything read, which clears the red dot.
     */
    @Test
    fun messageCentreListsUnreadOpensMessagesAndMarksAllRead() {
        val phone = "13910170051"
        val token = signIn(phone)
        val centre = launch(MessageCenterActivity::class.java)
        val rv = centre.findViewById<RecyclerView>(R.id.message_recycle)
        waitUntil("message types") { rv.adapter?.itemCount == 3 }
        rv.laidOut()
        // Reads the holder again on each call, so a relayout shows the new state.
        fun unread(position: Int) = rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.msg_num_tv)
        // The first type has nothing unread, so its count is hidden.
        assertEquals(View.INVISIBLE, unread(0).visibility)
        assertEquals("1", unread(1).text.toString())
        assertEquals("1", unread(2).text.toString())
        waitUntil("red dot") { LiveDataManager.msgStatus.value == true }

        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebNewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("intent_url")!!.endsWith("token=$token&type=1018"))

        centre.findViewById<View>(R.id.title_right_tv).performClick()
        waitUntil("all read") { LiveDataManager.msgStatus.value == false }
        // Laid out again so the holders show the counts after they were cleared.
        rv.laidOut()
        assertEquals(View.INVISIBLE, unread(1).visibility)
        val counts = JSONObject(request("GET", "base-message/ecommerce/businessAndMsgNum?clientId=appMkh&token=$token", token = token)).getJSONArray("data")
        // The back-end agrees that each type now has no unread messages.
        assertEquals(listOf("0", "0", "0"), (0 until counts.length()).map { counts.getJSONObject(it).getString("notReadNum") })
    }

    /**
     * Feedback from the profile is refused when empty and stored once sent.
     */
    @Test
    fun feedbackFromTheProfileIsSentButNotEmpty() {
        val phone = "13910170061"
        signIn(phone)
        val host = launch(MineHostActivity::class.java)
        host.findViewById<View>(R.id.feedback).performClick()
        val feedback: FeedBackActivity = follow(host)
        tap(feedback, R.id.save_info)
        assertEquals("请填写反馈内容", toast())
        type(feedback, R.id.feedback_et, "希望增加夜间配送")
        tap(feedback, R.id.save_info)
        waitUntil("sent") { feedback.isFinishing }
        assertEquals(listOf("希望增加夜间配送"), user(phone)!!.feedback)
    }

    /**
     * Filled by `onLogin` only while this test object is registered with EventBus.
     */
    private val loginEvents = ArrayList<String>()

    @Subscribe
    fun onLogin(event: LoginStatusEvent) {
        loginEvents.add(event.status)
    }

    /**
     * Settings reports a newer version, opens the agreement, switches recommendations on the
     * back-end, offers to clear the cache, and logs out with a "failure" login event.
     */
    @Test
    fun settingsSwitchRecommendsClearCacheAndLogOut() {
        val phone = "13910170071"
        val token = signIn(phone)
        personalInfo(phone)
        val version = backend.store.seed.appVersion
        // A newer version in the seed makes the version check find an update.
        version.appCode = 2
        version.versionNo = "1.1.0"
        val settings = try {
            launch(SettingActivity::class.java).also { waitUntil("version checked") { text(it, R.id.new_version) == "有新版本，前往商店更新" } }
        } finally {
            // Restored in `finally`, so later tests see version 1 even if the wait fails.
            version.appCode = 1
            version.versionNo = "1.0.0"
        }
        val update = ShadowDialog.getLatestDialog()
        assertTrue(update.isShowing)
        (update.window!!.decorView as ViewGroup).findViewWithText("取消").performClick()
        assertFalse(update.isShowing)

        row(settings, R.id.protocol)
        waitUntil("user agreement") { shadowOf(settings).peekNextStartedActivity() != null }
        assertTrue(shadowOf(settings).nextStartedActivity.getStringExtra("intent_url")!!.endsWith("h5/hy018"))
        val switch = settings.findViewById<View>(R.id.switch_status)
        assertTrue(switch.isSelected)
        tap(settings, R.id.switch_status)
        // The switch writes the flag to the back-end: 0 when off, 1 when on.
        waitUntil("recommendations off") { user(phone)!!.homePageRecommand == 0 }
        tap(settings, R.id.switch_status)
        waitUntil("recommendations on") { user(phone)!!.homePageRecommand == 1 }

        row(settings, R.id.cache_clear)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Registered only around the logout, so the list records the events that logout posts.
        EventBus.getDefault().register(this)
        try {
            assertEquals("退出登录", text(settings, R.id.exit_login))
            tap(settings, R.id.exit_login)
            waitUntil("logged out") { settings.isFinishing }
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertNull(MkhApplication.getToken())
        // Logout posts exactly one login event, with the status "failure".
        assertEquals(listOf("failure"), loginEvents)
        assertTrue(runCatching { request("GET", "selsalor/balance/getBalance", token = token) }.exceptionOrNull() is IOException)
        // guarded screens ask for login again
        assertEquals("点击登录", text(launch(SettingActivity::class.java), R.id.exit_login))
        val host = launch(MineHostActivity::class.java)
        host.findViewById<View>(R.id.message_iv).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    /**
     * When the back-end has closed the session, each of the profile's five requests sends the user
     * to login and clears the token.
     */
    @Test
    fun closedSessionSendsToLogin() {
        val token = signIn("13910170081")
        // Closes the session on the back-end while the app still holds the token.
        request("DELETE", "auth/token/logout", token = token)
        launch(MineHostActivity::class.java)
        // the profile's five requests on the closed session each end at the login screen
        val started = ArrayList<String>()
        waitUntil("every request refused") {
            // Drains the queue on each poll, so every started screen is counted once.
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.forEach { started.add(it.component!!.className) }
            started.size == 5
        }
        assertEquals(List(5) { LoginActivity::class.java.name }, started)
        assertNull(MkhApplication.getToken())
    }
}
