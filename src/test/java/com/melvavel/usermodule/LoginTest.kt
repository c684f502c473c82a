/*
 * Robolectric tests of signing in. They cover sign-in by SMS code from a guarded profile button,
 * refusal of wrong or reused codes, choosing one of several accounts tied to a phone, and WeChat
 * sign-in ending on phone binding. MineHostActivity shows the profile fragment on its own so its
 * guarded buttons can be tapped. AccountSteps holds the shared steps: clearing the session,
 * resetting the fast-click guard before each tap, and fetching the SMS code the back end issued.
 * LoginTest registers on the default EventBus in setUp and records each LoginStatusEvent status,
 * so a test can assert that exactly one "success" was posted. tearDown unregisters before closing
 * the screens.
 */
package com.melvavel.usermodule

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.info.PreferenceHelper
import com.melvavel.common.event.LoginStatusEvent
import com.melvavel.common.utils.ShopParamUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.freshapp.support.AppTestSupport.backend
import com.melvavel.freshapp.support.AppTestSupport.follow
import com.melvavel.freshapp.support.AppTestSupport.launch
import com.melvavel.freshapp.support.AppTestSupport.request
import com.melvavel.freshapp.support.AppTestSupport.waitUntil
import com.melvavel.minemodule.MineFragment
import com.mitetra.base.MkhApplication
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The profile tab (tab 4 of MainActivity) in a plain activity. */
class MineHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A generated id lets the fragment go into a frame built in code, with no layout file.
        val frame = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(frame)
        // commitNow adds the fragment before onCreate returns, so its views exist as soon as
        // launch hands the activity back.
        supportFragmentManager.beginTransaction().add(frame.id, MineFragment.newInstance()).commitNow()
    }
}

/** Steps the account tests share. */
object AccountSteps {
    fun loggedOut() {
        // The value is discarded; the line is there only for what reading backend does.
        backend
        AppTestSupport.forgetQueuedPosts()
        ShopParamUtils.setExit()
        // Together with setExit, clearing uid leaves no session or chosen account from an earlier
        // test. phoneWithSeveralAccountsPicksOne asserts the uid that a sign-in stores.
        PreferenceHelper.getInstance().putString("uid", null)
        allowTap()
    }

    /** The app drops a second tap within a second (TimerDealUtils.isFastClick); tests tap faster. */
    fun allowTap() {
        // Writing 0 into lastClickTime makes the next click look more than a second after the last
        // one, so isFastClick lets it through.
        TimerDealUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(TimerDealUtils, 0L)
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun tap(activity: Activity, id: Int) {
        allowTap()
        activity.findViewById<View>(id).performClick()
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** Asks the back-end for a code as the screen does and waits for its countdown to start. */
    fun getCode(activity: Activity, phone: String, codeId: Int = R.id.get_code): String {
        assertTrue("get-code enabled", activity.findViewById<View>(codeId).isEnabled)
        tap(activity, codeId)
        // Once the countdown runs, the button text starts with "(", which shows the code request
        // has been made.
        waitUntil("countdown") { text(activity, codeId).startsWith("(") }
        // The !! fails the test if no code was issued for this phone.
        return backend.smsCode(phone)!!
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Holds the statuses posted while this test is registered, in order. Each test starts with an
     * empty list.
     */
    private val events = ArrayList<String>()

    @Subscribe
    fun onLogin(event: LoginStatusEvent) {
        events.add(event.status)
    }

    @Before
    fun setUp() {
        AccountSteps.loggedOut()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Unregistering first stops events from screens being closed from reaching a finished
        // test.
        EventBus.getDefault().unregister(this)
        AppTestSupport.closeScreens()
    }

    private fun loginScreen(phone: String): LoginActivity {
        val login = launch(LoginActivity::class.java)
        AccountSteps.type(login, R.id.user_name, phone)
        return login
    }

    @Test
    fun guardedScreenSendsToLoginAndSmsCodeSignsIn() {
        val host = launch(MineHostActivity::class.java)
        // With nobody signed in, tapping message_iv opens the login screen instead of messages.
        // follow then returns that screen.
        host.findViewById<View>(com.melvavel.minemodule.R.id.message_iv).performClick()
        val login: LoginActivity = follow(host)
        val phone = "13910170001"
        AccountSteps.type(login, R.id.user_name, phone)
        val code = AccountSteps.getCode(login, phone)
        AccountSteps.type(login, R.id.user_pwd, code)
        // A code and phone alone do not enable login; ticking is_select does.
        assertFalse("login needs the agreement box", login.findViewById<View>(R.id.login).isEnabled)
        AccountSteps.tap(login, R.id.is_select)
        assertTrue(login.findViewById<View>(R.id.login).isEnabled)
        AccountSteps.tap(login, R.id.login)
        waitUntil("signed in") { login.isFinishing }

        val token = PreferenceHelper.getInstance().getString("token_my", null)
        assertNotNull(token)
        // The token stored under token_my is the one the application now uses for requests.
        assertEquals(token, MkhApplication.getToken())
        assertEquals(listOf("success"), events)
        // the profile behind it reloads on the event
        waitUntil("profile name") { AccountSteps.text(host, com.melvavel.minemodule.R.id.user_name) == "鲜友0001" }
        assertEquals(View.GONE, host.findViewById<View>(com.melvavel.minemodule.R.id.no_login_tv).visibility)
        val info = JSONObject(request("GET", "customer-app/customer/getCustomerBaseInfo", token = token))
        assertEquals(phone, info.getJSONObject("data").getString("phone"))
    }

    @Test
    fun wrongOrUsedCodeIsRefused() {
        val phone = "13910170002"
        val login = loginScreen(phone)
        AccountSteps.tap(login, R.id.is_select)
        val code = AccountSteps.getCode(login, phone)
        // The typed code is anything but the issued one: 111111 if the issued code happens to be
        // 000000, and 000000 otherwise.
        AccountSteps.type(login, R.id.user_pwd, if (code == "000000") "111111" else "000000")
        AccountSteps.tap(login, R.id.login)
        waitUntil("refused") { AccountSteps.toast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertNull(MkhApplication.getToken())

        // the right code signs in once; the same code a second time is refused
        AccountSteps.type(login, R.id.user_pwd, code)
        AccountSteps.tap(login, R.id.login)
        waitUntil("signed in") { login.isFinishing }
        // loggedOut drops the session and ShadowToast.reset drops the old toast. That way the wait
        // below can only pass on a fresh 验证码错误 for the reused code.
        AccountSteps.loggedOut()
        ShadowToast.reset()
        val again = loginScreen(phone)
        AccountSteps.tap(again, R.id.is_select)
        AccountSteps.type(again, R.id.user_pwd, code)
        AccountSteps.tap(again, R.id.login)
        waitUntil("refused again") { AccountSteps.toast() == "验证码错误" }
        assertNull(MkhApplication.getToken())
    }

    @Test
    fun phoneWithSeveralAccountsPicksOne() {
        val phone = "13800000002"
        val login = loginScreen(phone)
        AccountSteps.tap(login, R.id.is_select)
        AccountSteps.type(login, R.id.user_pwd, AccountSteps.getCode(login, phone))
        AccountSteps.tap(login, R.id.login)
        waitUntil("account picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(com.melvavel.common.R.id.login_rv)
        // measure(0, 0) passes UNSPECIFIED specs and the layout then gives 1000×1000, so the
        // dialog's list binds its two rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(2, list.adapter!!.itemCount)
        // Picking the second account and pressing ok signs in as the account whose uid is then
        // stored as "3".
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        dialog.findViewById<View>(com.melvavel.common.R.id.ok).performClick()
        waitUntil("signed in") { login.isFinishing }
        assertEquals("3", PreferenceHelper.getInstance().getString("uid", null))
    }

    @Test
    fun weChatSignInEndsNotInstalledAndUnboundAccountBindsPhone() {
        val login = loginScreen("")
        AccountSteps.tap(login, R.id.login_wx)
        // The tap only shows this toast because WeChat is not installed on the Robolectric device.
        assertEquals("当前设备未安装微信或微信版本过低", AccountSteps.toast())

        // what the Umeng sign-in hands over when WeChat is there: an openid no account has yet
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, mutableMapOf("openid" to "wx-openid-1017", "name" to "微信用户", "gender" to "1"))
        // An openid with no account finishes the login screen and opens BindPhoneActivity.
        waitUntil("bind phone screen") { login.isFinishing }
        val bind: BindPhoneActivity = follow(login)
        val phone = "13910170003"
        AccountSteps.type(bind, R.id.user_name, phone)
        AccountSteps.type(bind, R.id.user_pwd, AccountSteps.getCode(bind, phone))
        AccountSteps.tap(bind, R.id.login)
        waitUntil("bound and signed in") { bind.isFinishing }
        // Binding a phone posts the same single success event, and the openid becomes the
        // account's first binding.
        assertEquals(listOf("success"), events)
        val bindings = JSONObject(request("GET", "selsalor/vcustomer/getBingList", token = MkhApplication.getToken())).getJSONArray("data")
        assertEquals("wx-openid-1017", bindings.getJSONObject(0).getString("bindCode"))
    }
}
