/*
 * Drives the store-picking map screen under Robolectric and checks where each pick ends up. Each
 * test signs in or stays a guest, launches the map screen and waits for its lists by idling the
 * main looper. It then taps rows and the confirm button, and checks what the pick left in
 * preferences, in ShopInfoUtils, in the shared LiveData and on the server. The map and search
 * screens are read through view ids, and list rows are read after forcing a measure and layout on
 * each RecyclerView. A before hook resets queued posts and the device position for every test.
 */
package com.melvavel.freshapp.activity

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.info.PreferenceHelper
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.freshapp.support.AppTestSupport.request
import com.melvavel.freshapp.support.AppTestSupport.signIn
import com.mitetra.base.MkhApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AddressMapTest {
    @After
    fun closeScreens() = AppTestSupport.closeScreens()

    /**
     * A getter rather than a stored value, so every use returns the application Robolectric set up
     * for the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        AppTestSupport.forgetQueuedPosts()
        // The nearby-list assertions below expect S001 as the device's own shop and S002 and S003
        // as its neighbours, so every test relies on the position set here.
        AppTestSupport.deviceNearXihuShop()
    }

    /** Idles the main looper, its clock moving on, until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) = AppTestSupport.waitUntil(what) {
        // Each poll moves the paused main looper's clock on by 50 ms and runs whatever became due,
        // so tasks posted with a delay get to run before done() is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /**
     * Fails with a NullPointerException if the activity's current layout has no view with that id.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Measures the list at a fixed 1080 × 1920 px and lays it out, so view holders are bound for
     * the rows that fit. Positions outside that window have no holder and mapNotNull drops them,
     * so a long list returns fewer views than itemCount. A null adapter gives an empty list.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * One text per bound row, in adapter order; every row must contain the id, or the call throws.
     */
    private fun rowTexts(list: RecyclerView, id: Int) = list.rows().map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun picksNearbyStore() {
        val token = signIn("13914400001")
        val map = AppTestSupport.launch(MapActivity::class.java)
        // The header shows the current shop and the list holds only the other two, so an itemCount
        // of 2 means S002 and S003, not S001.
        waitFor("my shop and the nearby list") { text(map, R.id.shop_name) == "S001/西湖生鲜店" && map.findViewById<RecyclerView>(R.id.location_rv).adapter?.itemCount == 2 }
        assertEquals("当前定位：西湖生鲜店", text(map, R.id.current_address))
        val list = map.findViewById<RecyclerView>(R.id.location_rv)
        assertEquals(listOf("S002/滨江生鲜店", "S003/徐汇生鲜店"), rowTexts(list, R.id.shop_name))
        // Row 0 is S002. Clicking it selects it, the confirm button saves the selection, and the
        // screen finishing marks the save as done.
        list.rows()[0].performClick()
        map.findViewById<View>(R.id.confirm_button).performClick()
        waitFor("the pick saved") { map.isFinishing }
        // The pick is written to preferences as both id and code, to ShopInfoUtils and to the
        // LiveData other screens observe. Choosing S002 leaves shopId "2" and shopcode "S002".
        assertEquals("2", PreferenceHelper.getInstance().getString("shopId", ""))
        assertEquals("S002", PreferenceHelper.getInstance().getString("shopcode", ""))
        assertEquals("滨江生鲜店", ShopInfoUtils.getShopInfo()?.shopName)
        assertEquals("S002", LiveDataManager.mNearBean.value?.shopCode)
        // The server's MyShop answer for this token also names S002, so the pick reached the
        // backend and is not kept only on the device.
        val mine = JSONObject(request("GET", "shop-app/customershop/MyShop?latitude=30.279&longitude=120.135", token = token))
        assertEquals("S002", mine.getJSONObject("data").getString("shopCode"))
    }

    @Test
    fun picksStoreByCitySearch() {
        signIn("13914400002")
        val map = AppTestSupport.launch(MapActivity::class.java)
        waitFor("my shop") { text(map, R.id.shop_name) == "S001/西湖生鲜店" }
        map.findViewById<View>(R.id.search_rl_two).performClick()
        // The search screen is opened by the helper from the intent the map screen started.
        val search = AppTestSupport.follow<LocationSearchActivity>(map)
        search.findViewById<View>(R.id.city_name).performClick()
        // The city chooser is a PopupWindow, so it is found through the application shadow's
        // latest popup rather than among the activity's views.
        val cities = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.city_rv)
        cities.rows().first { it.findViewById<TextView>(R.id.city_name_item).text == "上海市" }.performClick()
        assertEquals("上海市", text(search, R.id.city_name))
        // Setting the text alone does not search; the IME search action is what triggers it.
        search.findViewById<EditText>(R.id.search_et_input).apply { setText("徐汇") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<RecyclerView>(R.id.location_rv)
        waitFor("the city's stores") { results.adapter?.itemCount == 1 }
        assertEquals(listOf("徐汇生鲜店"), rowTexts(results, R.id.txt_name))
        results.rows()[0].performClick()
        search.findViewById<View>(R.id.confirm_button).performClick()
        // The search screen finishes on confirm with no wait. The map then reloads its list around
        // the chosen store: S003 comes first and its status view is already selected, so
        // confirming needs no extra tap.
        assertTrue(search.isFinishing)
        val list = map.findViewById<RecyclerView>(R.id.location_rv)
        waitFor("the stores near the found one") { rowTexts(list, R.id.shop_name).firstOrNull() == "S003/徐汇生鲜店" }
        assertTrue(list.rows()[0].findViewById<View>(R.id.status).isSelected)
        map.findViewById<View>(R.id.confirm_button).performClick()
        waitFor("the pick saved") { map.isFinishing }
        // Choosing S003 through the search leaves shopId "3", and the saved shop info carries the
        // city picked in the popup.
        assertEquals("3", PreferenceHelper.getInstance().getString("shopId", ""))
        assertEquals("上海市", ShopInfoUtils.getShopInfo()?.city)
    }

    @Test
    fun guestPickStaysOnDeviceAndNoLocationServiceAsksToTurnItOn() {
        // Clearing the token makes this run as a guest, with no signed-in user for the pick to be
        // sent for.
        MkhApplication.setToken(null)
        val map = AppTestSupport.launch(MapActivity::class.java)
        val list = map.findViewById<RecyclerView>(R.id.location_rv)
        waitFor("the nearest store as the guest's") { text(map, R.id.shop_name) == "S001/西湖生鲜店" && list.adapter?.itemCount == 2 }
        assertEquals(listOf("S002/滨江生鲜店", "S003/徐汇生鲜店"), rowTexts(list, R.id.shop_name))
        // findViewById returns the first status view in the hierarchy, the one for the current
        // shop, which is selected for a guest without any tap.
        assertTrue(map.findViewById<View>(R.id.status).isSelected)
        map.findViewById<View>(R.id.confirm_button).performClick()
        // The screen finishes without waiting. The guest's pick goes only to preferences and the
        // visitor shop slot, and shop_json stays empty.
        assertTrue(map.isFinishing)
        assertEquals("1", PreferenceHelper.getInstance().getString("shopId", ""))
        assertEquals("S001", ShopInfoUtils.getVisitorShopInfo()?.shopCode)
        assertEquals("", PreferenceHelper.getInstance().getString("shop_json", ""))

        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The global switch and both the GPS and network providers are turned off, so any of these
        // checks reports no location service.
        shadowOf(manager).setLocationEnabled(false)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val off = AppTestSupport.launch(MapActivity::class.java)
        // The map fragment's view exists only once its lifecycle has run. The dialog is therefore
        // looked for after that, in the fragment's child FragmentManager under the tag
        // location_dialog.
        waitFor("the map screen") { off.supportFragmentManager.findFragmentByTag("map")?.view != null }
        assertNotNull(off.supportFragmentManager.findFragmentByTag("map")!!.childFragmentManager.findFragmentByTag("location_dialog"))
        // With no location there are no stores to list; a null adapter counts as zero rows.
        assertEquals(0, off.findViewById<RecyclerView>(R.id.location_rv).adapter?.itemCount ?: 0)
    }
}
