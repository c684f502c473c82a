/*
 * Starts the local BackendServer and MemberSocketServer lazily on free ports and publishes their
 * URLs as system properties. It then offers the steps the tests share: waiting on the main looper,
 * clearing leftover LiveData posts, tapping, placing the device, launching and closing activities,
 * signing in, and calling the back-end over HttpURLConnection. A server must be touched before the
 * app first reads freshapp.baseUrl or freshapp.wsUrl, which is why several helpers and tests read
 * backend first. Activities launched here are kept in opened until closeScreens destroys them.
 */
package com.melvavel.freshapp.support

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LiveData
import app.info.PreferenceHelper
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.stub.backend.BackendServer
import com.melvavel.stub.backend.MemberSocketServer
import com.mitetra.base.MkhApplication
import com.tencent.map.geolocation.TencentLocationManager
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** The back-end stand-ins, started once per test JVM, and the steps the app's tests share. */
object AppTestSupport {
    /**
     * Port 0 lets the server take any free port. The lazy block runs once per JVM, so every test
     * shares this server.
     */
    val backend: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("freshapp.baseUrl", it.url) }
    }
    /**
     * The socket server is started with the back-end, so reading socket starts both.
     */
    val socket: MemberSocketServer by lazy {
        MemberSocketServer.start(0, backend).also { System.setProperty("freshapp.wsUrl", it.url) }
    }

    /**
     * Runs the main looper, its clock keeping up with real time, until [done] holds, while the app's requests
     * come back from the back-end.
     */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Advances the looper clock 20 ms per pass while sleeping 20 ms of real time, so
            // delayed tasks run at roughly real pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * Forgets the app's LiveData posts still queued when an earlier test ended, as a fresh process has none: the
     * looper drops them with that test, and a LiveData whose post was dropped never delivers a later one. This
     * test's own posts are delivered first.
     */
    fun forgetQueuedPosts() {
        shadowOf(Looper.getMainLooper()).idle()
        // Every static LiveData field in LiveDataManager has its pending value reset to NOT_SET.
        // Only fields whose declared type is a LiveData are touched.
        val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        val none = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        LiveDataManager::class.java.declaredFields.filter { LiveData::class.java.isAssignableFrom(it.type) }
            .forEach { pending.set(it.apply { isAccessible = true }.get(null), none) }
    }

    /** A finger's tap at the centre of where [view] is drawn on the laid-out screen, given to the window's root view. */
    fun tap(view: View) {
        // Idling first finishes any pending layout, so the view's position and size are current.
        shadowOf(Looper.getMainLooper()).idle()
        // Window coordinates are used because the event goes to the root view and is dispatched
        // down the whole hierarchy, as a real touch would be. Whatever view lies on top at that
        // point receives it.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one time and have no modifier state, making a tap with no
            // movement.
            val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The device is near the Xihu shop, with location on and allowed, after the privacy consent. */
    fun deviceNearXihuShop() {
        // Starts the back-end before the location helpers run.
        backend
        val app = RuntimeEnvironment.getApplication()
        TencentLocationManager.setUserAgreePrivacy(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.279; longitude = 120.135; time = System.currentTimeMillis()
        })
    }

    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Creates, starts and resumes the activity an intent names, as the system would; [closeScreens] destroys it. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent()): T =
        launch(intent.setClassName("com.melvavel.freshapp", type.name))

    /** Destroys the screens a test launched, newest first, so none of them hears the next test's events or timers. */
    fun closeScreens() {
        // runCatching lets one screen that fails to close not stop the others from being
        // destroyed.
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** The next activity [from] started, launched; fails when it started none. */
    fun <T : Activity> follow(from: Activity): T {
        // Checks the activity's own record first, then the application's, since starts made from
        // the application context are recorded there.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity
        if (intent == null) fail("${from.javaClass.simpleName} started no activity")
        return launch(intent)
    }

    /** Signs [phone] in with an SMS code at the back-end and stores the token where the app's login keeps it. */
    fun signIn(phone: String): String {
        backend
        // Asks for a login code, then reads it back from the back-end with smsCode, so no real SMS
        // is needed.
        request("GET", "admin/mobile/sendVerificationCode?mobile=$phone&type=login")
        val payload = "SMS@{\"type\": 1,\"phone\":\"$phone\",\"code\":\"${backend.smsCode(phone)}\"}"
        val answer = JSONObject(request("POST", "auth/mobile/token/social?grant_type=mobile&mobile=" + URLEncoder.encode(payload, "UTF-8")))
        val token = answer.getString("access_token")
        // Stores the token and the user id from user_info under the keys shown, and also hands the
        // token to MkhApplication.
        PreferenceHelper.getInstance().putString("token_my", token)
        PreferenceHelper.getInstance().putString("uid", answer.getJSONObject("user_info").get("id").toString())
        MkhApplication.setToken(token)
        return token
    }

    /** A call to the back-end outside the app (a second device, a cashier), answered as text. */
    fun request(method: String, path: String, body: String? = null, token: String? = null): String {
        val connection = URL(backend.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // HttpURLConnection's inputStream throws for a status of 400 or above, so the request
        // fails instead of returning an error body.
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
