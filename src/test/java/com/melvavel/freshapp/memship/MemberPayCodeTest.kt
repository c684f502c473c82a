/*
 * Checks the member screen's pay code. A signed-in user opens MemberActivity, the QR image is
 * decoded with ZXing and its semicolon-separated fields are compared, and the back-end acts as the
 * till that scans it. RxJava's computation scheduler is swapped for a TestScheduler, so the
 * refresh timer moves only when a test advances it. The websocket service is created by hand and
 * registered as the binding target, so the screen's bindService reaches it. Waiting goes through
 * MemberTestSupport.waitFor, and tearDown closes screens, service and scheduler hooks in that
 * order.
 */
package com.melvavel.freshapp.memship

import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.net.api.ApiService
import com.bumptech.glide.Glide
import com.example.membershipmodule.websocket.MemberWebSocketClientService
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.R
import com.melvavel.freshapp.presenter.UserInfoSaver
import com.melvavel.freshapp.memship.MemberTestSupport.waitFor
import com.melvavel.freshapp.support.AppTestSupport
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MemberPayCodeTest {
    /**
     * Time on this scheduler passes only through advanceTimeBy, which only the refresh test calls.
     */
    private val clock = TestScheduler()
    /**
     * Set in openPayCode. tearDown checks isInitialized because a test that fails earlier never
     * sets it.
     */
    private lateinit var service: MemberWebSocketClientService

    @Before
    fun setUp() {
        // Starts from a fresh Glide, so no image requests are left over from an earlier test.
        Glide.tearDown()
        // the 30 s pay-code timer runs on RxJava's computation scheduler: this test moves its clock
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        AppTestSupport.forgetQueuedPosts()
        // Reading socket starts the socket server, and the back-end with it, and sets the
        // websocket URL before any screen opens.
        AppTestSupport.socket
    }

    @After
    fun tearDown() {
        AppTestSupport.closeScreens()
        if (::service.isInitialized) service.onDestroy()
        // Restores the default schedulers, so later tests' timers run on real time again.
        RxJavaPlugins.reset()
        Glide.tearDown()
    }

    /** Signs in, loads the user info as the home page does, and opens tab 2 with its websocket service bound. */
    private fun openPayCode(phone: String): MemberActivity {
        val token = AppTestSupport.signIn(phone)
        AppTestSupport.request("POST", "selsalor/newCustomer/exchange/41", token = token)
        // blockingFirst makes the call synchronous, so the user info is saved before the activity
        // is launched.
        UserInfoSaver(RetrofitFactory.getInstance().create(ApiService::class.java).getCustomerBaseInfo().blockingFirst())
        val app = RuntimeEnvironment.getApplication()
        service = Robolectric.setupService(MemberWebSocketClientService::class.java)
        // Registers the service's binder so that binding to this component name gets this instance
        // rather than starting a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MemberWebSocketClientService::class.java), service.onBind(Intent()))
        return AppTestSupport.launch(MemberActivity::class.java)
    }


    /** What the QR code on screen says: phone;payCode;uid;couponId. Read as the pure code it is: without that hint the reader misses about one code in fifty. */
    private fun shownCode(activity: MemberActivity): String? {
        // Null while the image is not yet a bitmap, so waitFor simply keeps polling.
        val bitmap = ((activity.findViewById<ImageView>(R.id.ivCode2).drawable as? BitmapDrawable) ?: return null).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies the ARGB pixels row by row, using the width as the stride, into the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Counts only connections that are open and have an Int attachment set.
     */
    private fun socketOpen() = AppTestSupport.socket.connections.any { it.isOpen && it.getAttachment<Int>() != null }

    @Test
    fun payCodeRefreshesAndCashierPaymentIsAnswered() {
        val activity = openPayCode("13910003001")
        // Field 3 is the coupon id. It must be non-empty before the test goes on.
        waitFor("pay code with coupon") { shownCode(activity)?.split(';')?.getOrNull(3)?.isNotEmpty() == true }
        val first = shownCode(activity)!!.split(';')
        assertEquals("13910003001", first[0])
        // every 30 s on the timer's clock the screen asks for a new code
        var refreshed: String? = null
        // Each poll moves the timer 30 s. The loop ends once field 1, the pay code, differs from
        // the first one read.
        waitFor("refreshed pay code") {
            clock.advanceTimeBy(30, TimeUnit.SECONDS)
            refreshed = shownCode(activity)?.takeIf { it.split(';').getOrNull(1) != first[1] }
            refreshed != null
        }
        waitFor("websocket") { socketOpen() }
        // the till scans the code: the new-customer coupon (no threshold, 3 yuan) covers the whole 3 yuan
        AppTestSupport.backend.cashierPay(refreshed!!, 3.0)
        waitFor("payment answer") { ShadowToast.getTextOfLatestToast() == "支付成功" }
        // COUPON_USE_RESULT reloads the coupons: the used one is gone
        waitFor("coupons reloaded") { coupons(activity) == 1 }
    }

    @Test
    fun refusedPaymentShowsTheReason() {
        val activity = openPayCode("13910003002")
        waitFor("pay code with coupon") { shownCode(activity)?.split(';')?.getOrNull(3)?.isNotEmpty() == true }
        waitFor("websocket") { socketOpen() }
        val code = shownCode(activity)!!
        // a code the back-end never issued is refused at the till and the screen hears nothing
        val unknown = code.split(';').let { listOf(it[0], "680000000000000000", it[2], "").joinToString(";") }
        // runCatching holds the exception cashierPay throws, so its message can be compared with
        // the back-end's reason.
        assertEquals("付款码无效或已过期", runCatching { AppTestSupport.backend.cashierPay(unknown, 5.0) }.exceptionOrNull()?.message)
        // more than the balance (0) after the coupon: the screen shows the back-end's reason and keeps the coupon
        assertEquals("余额不足", runCatching { AppTestSupport.backend.cashierPay(code, 50.0) }.exceptionOrNull()?.message)
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "余额不足" }
        // Exactly one toast: the refused unknown code produced none on screen.
        assertEquals(1, ShadowToast.shownToastCount())
        // Two coupons are still listed, so the refused payment used none.
        assertEquals(2, coupons(activity))
    }

    /**
     * The coupon count is read from the ViewPager2 adapter, not from what is drawn.
     */
    private fun coupons(activity: MemberActivity) = activity.findViewById<ViewPager2>(R.id.coupons).adapter!!.itemCount
}
