/*
 * Drives start-up and the main shell under Robolectric: the splash screen's consent dialogs, guide
 * and notification prompt; push and deep-link entries; the main tabs; and page-view tracking.
 * `freshProcess` resets the process-wide token, main-screen flag and cart before each test, and
 * `closeScreens` hands cleanup to the shared support code. Screens that the app starts are checked
 * through the shadow's queue of started intents; `appStarted` drains that queue into `started`, so
 * matches build up across calls within one test.
 */
package com.melvavel.freshapp

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.info.PreferenceHelper
import com.bumptech.glide.Glide
import com.melvavel.common.Constant
import com.melvavel.common.event.LoginStatusEvent
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.PermissionDialog
import com.melvavel.common.web.WebNewActivity
import com.melvavel.common.web.WebviewActivity
import com.melvavel.freshapp.activity.GuideActivity
import com.melvavel.freshapp.activity.KillActivity
import com.melvavel.freshapp.activity.PinActivity
import com.melvavel.freshapp.activity.PushTransferActivity
import com.melvavel.freshapp.memship.MemberActivity
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.freshapp.support.AppTestSupport.backend
import com.melvavel.freshapp.support.AppTestSupport.follow
import com.melvavel.freshapp.support.AppTestSupport.launch
import com.melvavel.freshapp.support.AppTestSupport.signIn
import com.melvavel.freshapp.support.AppTestSupport.waitUntil
import com.melvavel.freshapp.view.PrivacyAgreementDialog
import com.melvavel.freshapp.view.RefusePrivacyDialog
import com.melvavel.usermodule.LoginActivity
import com.mitetra.base.MkhApplication
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder

/** Start-up, consent, push and deep-link entries, the main tabs and page-view tracking (jobs 1-5 and 48). */
@RunWith(RobolectricTestRunner::class)
class StartShellTest {
    /**
     * Getters, so each use reads the current application and preference helper.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceHelper.getInstance()

    /** A fresh process: signed out, main screen never opened, an empty cart; the back-end is up. */
    @Before
    fun freshProcess() {
        // Reading `backend` here brings the back-end up before any screen sends a request.
        backend
        // Signed out, so screens that need login send the user to it.
        MkhApplication.setToken(null)
        Constant.isOpenMainActivity = false
        LiveDataManager.cartLiveData = MutableLiveData()
    }

    @After
    fun closeScreens() {
        // Support code closes the screens that it launched.
        AppTestSupport.closeScreens()
        Glide.tearDown()
    }

    /**
     * Intents are removed from the shadow's queue when read, so everything taken so far is kept
     * here for later checks.
     */
    private val started = ArrayList<Intent>()

    /** Waits until the app (through ARouter) has started [screens]; all the screens it started, oldest first. */
    private fun appStarted(vararg screens: Class<*>): List<Intent> {
        waitUntil(screens.joinToString { it.simpleName }) {
            // generateSequence stops at the first null, which empties the queue; only explicit
            // intents are kept, so action-only intents such as a settings page are dropped.
            generateSequence { shadowOf(app).nextStartedActivity }.filterTo(started) { it.component != null }
            // Each wanted class must appear somewhere among all intents started so far.
            screens.all { screen -> started.any { it.component!!.className == screen.name } }
        }
        // Returns every collected intent and not only the matches, so callers can count or take
        // the latest one.
        return started
    }

    /**
     * The tab fragment with that tag, or null if it was never created.
     */
    private fun tab(main: Activity, name: String) = (main as MainActivity).supportFragmentManager.findFragmentByTag(name)

    /**
     * First launch: consent, where a link opens the agreement page; agreeing saves the choice and
     * goes on to the guide and then the main screen.
     */
    @Test
    fun firstLaunchAsksConsentThenShowsGuideThenMain() {
        val splash = launch(SplashActivity::class.java)
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent is PrivacyAgreementDialog && consent.isShowing)
        val terms = consent.findViewById<TextView>(R.id.provacy_txt)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java)[1].onClick(terms)
        waitUntil("the user agreement") { shadowOf(splash).peekNextStartedActivity() != null }
        // Built straight from the intent the splash screen started, to read its extras.
        val agreement = Robolectric.buildActivity(WebviewActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        assertEquals(listOf(backend.url + "h5/hy018", "优鲜购用户服务协议"), listOf("private_url", "private_title").map { agreement.get().intent.getStringExtra(it) })
        // Destroying the web screen returns to the consent dialog that is still open.
        agreement.pause().stop().destroy() // back to the consent
        consent.findViewById<View>(R.id.agree_tv).performClick()
        // Agreeing stores that the first start is over.
        assertFalse(prefs.getBoolean("isfirstopen", true))
        assertTrue(splash.isFinishing)
        val guide = follow<GuideActivity>(splash)
        guide.findViewById<View>(R.id.guide_txt).performClick()
        val main = follow<MainActivity>(guide)
        waitUntil("the home tab") { tab(main, "home")?.isVisible == true }
    }

    /**
     * Refusing in the consent dialog and again in the follow-up dialog finishes the splash screen,
     * stores nothing and starts no screen.
     */
    @Test
    fun refusingConsentTwiceClosesWithoutSetUp() {
        val splash = launch(SplashActivity::class.java)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.disagree_tv).performClick()
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second is RefusePrivacyDialog && second.isShowing)
        second.findViewById<View>(R.id.disagree_tv).performClick()
        assertTrue(splash.isFinishing)
        // Read with a default of true, so this passes whether the key is missing or still true.
        assertTrue(prefs.getBoolean("isfirstopen", true))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /**
     * After the first start, the splash screen goes to the main screen without any dialog.
     */
    @Test
    fun laterLaunchGoesStraightToMain() {
        prefs.putBoolean("isfirstopen", false)
        val splash = launch(SplashActivity::class.java)
        waitUntil("the main screen") { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // No dialog was shown at all during this launch.
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * With notifications off, the splash screen asks first; agreeing opens the app's notification
     * settings and also starts the main screen.
     */
    @Test
    fun notificationsOffAsksFirstThenOpensMainAndSettings() {
        prefs.putBoolean("isfirstopen", false)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val splash = launch(SplashActivity::class.java)
        // The prompt is a PermissionDialog fragment with the tag "location_dialog", found through
        // the fragment manager rather than as a Dialog.
        val ask = splash.supportFragmentManager.findFragmentByTag("location_dialog") as PermissionDialog
        ask.requireView().findViewById<View>(R.id.ok).performClick()
        waitUntil("the settings page") { shadowOf(app).peekNextStartedActivity() != null }
        // Read from the application shadow, since the settings page is not started by the splash
        // activity.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /**
     * A push with clickType 1 reopens the app at the splash screen; clickType 2 opens the main
     * screen and the page its link names.
     */
    @Test
    fun pushOpensTheAppOrTheConfiguredPage() {
        val open = launch(PushTransferActivity::class.java, Intent().putExtra("data", "{\"clickType\":1,\"link\":\"\"}"))
        assertTrue(open.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(open).nextStartedActivity.component!!.className)
        val page = launch(PushTransferActivity::class.java, Intent().putExtra("data", "{\"clickType\":2,\"link\":\"MKH005\"}"))
        // The routed page and the main screen under it are both started.
        appStarted(MainActivity::class.java, KillActivity::class.java)
        assertTrue(page.isFinishing)
    }

    /**
     * Deep links carry URL-encoded JSON in `extinfo`: a pageKey opens a routed screen, and an h5
     * address opens a web page with the shop, the params and, on the back-end's own host only, the
     * token.
     */
    @Test
    fun deepLinksOpenTheRoutedPageOrTheWebPageWithShopAndToken() {
        val token = signIn("13913100002")
        val extinfo = URLEncoder.encode("{\"pageKey\":\"mkh002\"}", "UTF-8")
        val main = launch(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("freshapp://open?extinfo=$extinfo")))
        // Exactly one explicit screen has been started so far.
        assertEquals(1, appStarted(PinActivity::class.java).size)
        val web = URLEncoder.encode("{\"h5\":\"${backend.url}h5/c005\",\"params\":{\"id\":\"9\"}}", "UTF-8")
        // Sent to the screen that is already open, as a new link would be.
        main.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("freshapp://open?extinfo=$web")))
        // The latest web screen started is launched, to read the address it was given.
        val page = launch<WebNewActivity>(appStarted(WebNewActivity::class.java).last())
        val url = Uri.parse(page.intent.getStringExtra("intent_url"))
        // The shop comes from the saved preference, the token carries the "Bearer " prefix, and
        // `id` comes from the link's params.
        assertEquals(listOf(prefs.getString("shopId", ""), "Bearer $token", "9"), listOf("shopId", "token", "id").map { url.getQueryParameter(it) })
        // a page on another host gets the shop but not the user's token
        val away = URLEncoder.encode("{\"h5\":\"https://partner.example/page\"}", "UTF-8")
        main.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("freshapp://open?extinfo=$away")))
        val partnerPage = { appStarted(WebNewActivity::class.java).mapNotNull { it.getStringExtra("intent_url") }.lastOrNull { it.startsWith("https://partner.example/") } }
        waitUntil("the partner's page") { partnerPage() != null }
        val partner = Uri.parse(partnerPage())
        // getQueryParameter gives null for the missing token.
        assertEquals(listOf(prefs.getString("shopId", ""), null), listOf("shopId", "token").map { partner.getQueryParameter(it) })
    }

    /**
     * The tabs swap fragments: the cart asks for login until signed in, the member tab opens a
     * screen, a recreated main screen reuses restored fragments, and back exits only when pressed
     * twice.
     */
    @Test
    fun tabsShowTheirFragmentsAskForLoginAndBackTwiceExits() {
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.keep).performClick()
        waitUntil("the category tab") { tab(main, "keep")?.isVisible == true && tab(main, "home")!!.isHidden }
        // While signed out, the cart tab starts the login screen and creates no cart fragment.
        main.findViewById<View>(R.id.buy).performClick()
        appStarted(LoginActivity::class.java)
        assertNull(tab(main, "cart"))
        signIn("13913100003")
        // The event tells the main screen that login succeeded, and it then shows the cart tab.
        EventBus.getDefault().post(LoginStatusEvent("success"))
        waitUntil("the cart tab") { tab(main, "cart")?.isVisible == true }
        // The member tab starts its own screen instead of showing a fragment.
        main.findViewById<View>(R.id.memeber).performClick()
        assertEquals(MemberActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.mine).performClick()
        waitUntil("the mine tab") { tab(main, "mine")?.isVisible == true && tab(main, "cart")!!.isHidden }
        // a recreated main screen reuses the tab fragments that the framework restores
        val recreated = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        // After recreation, a single "home" fragment means the restored one was reused and no
        // second was added.
        assertEquals(1, recreated.get().supportFragmentManager.fragments.count { it.tag == "home" })
        recreated.pause().stop().destroy()
        // The first back press only shows a hint.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    /**
     * Once consent has set everything up, each launched screen reports one page view, and the
     * extra for tab 4 opens the mine tab.
     */
    @Test
    fun everyScreenReportsItsPageViewOnceConsentIsGiven() {
        // Runs the set-up that waits for consent.
        MyApp.initAll()
        val before = backend.store.trackedEvents
        launch(GuideActivity::class.java) // the first screen: no extras, no referrer
        launch(GuideActivity::class.java) // no extras after a screen without extras
        val main = launch(MainActivity::class.java, Intent().putExtra("goto_appoint_fragment", 4))
        // Counts are compared with the starting count, so views reported earlier are not counted.
        waitUntil("three page views and the mine tab") { backend.store.trackedEvents >= before + 3 && tab(main, "mine")?.isVisible == true }
    }
}
