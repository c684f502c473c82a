/*
 * Robolectric tests of the address book. They add an address whose point comes from a place
 * search, edit it, set a default, delete an address, and pick an address at checkout. Each result
 * is checked against the member's address list read back through request. Before each test the
 * device is placed near a shop, and after each test all screens are closed. Every test signs in
 * its own phone, so the address lists stay apart. The local waitFor moves main-looper time forward
 * on each poll. rows lays a RecyclerView out at a fixed size so its view holders exist. rowTexts,
 * addresses and names turn rows and JSON into strings to compare, and save posts an address
 * straight to the API to seed a test.
 */
package com.melvavel.minemodule.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.info.PreferenceHelper
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.freshapp.activity.AddLocationActivity
import com.melvavel.freshapp.activity.AddressSearchActivity
import com.melvavel.freshapp.activity.ManageLocationActivity
import com.melvavel.freshapp.activity.SearchShowActivity
import com.melvavel.freshapp.support.AppTestSupport
import com.melvavel.freshapp.support.AppTestSupport.request
import com.melvavel.freshapp.support.AppTestSupport.signIn
import com.melvavel.freshapp.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class AddressBookTest {
    @After
    fun closeScreens() = AppTestSupport.closeScreens()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun device() = AppTestSupport.deviceNearXihuShop()

    private fun waitFor(what: String, done: () -> Boolean) = AppTestSupport.waitUntil(what) {
        // Each poll lets 50 ms of main-looper time pass before checking done(), so posted and
        // delayed callbacks run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    private fun RecyclerView.rows(): List<View> {
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would give null. The exact 1080×1920 size decides how
        // many rows get bound.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // Positions with no bound holder, such as rows below the 1920-pixel height, are dropped by
        // mapNotNull. A long list can therefore return fewer views than itemCount.
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun rowTexts(list: RecyclerView, id: Int) = list.rows().map { it.findViewById<TextView>(id).text.toString() }

    /**
     * data is the JSON array of the member's saved addresses. The tests read index 0 as the first
     * or only one.
     */
    private fun addresses(token: String) = JSONObject(request("GET", "delivery-app/customerAddress/orderAddress", token = token)).getJSONArray("data")

    private fun JSONArray.names() = (0 until length()).map { getJSONObject(it).getString("tencentName") }

    /**
     * Receiver, phone and region are fixed and only the place and its point vary. tencentName is
     * also sent as tencentAddress, so names() can identify an address by it.
     */
    private fun save(token: String, place: String, lat: Double, lng: Double) = request("POST", "delivery-app/customerAddress/orderAddress",
        JSONObject(mapOf("receiverName" to "王五", "receiverPhone" to "13900000000", "province" to "浙江省", "city" to "杭州市", "area" to "西湖区",
            "address" to "1号", "tencentName" to place, "tencentAddress" to place, "latitude" to lat, "longitude" to lng)).toString(), token)

    private fun fill(screen: Activity, name: String, phone: String, house: String) {
        screen.findViewById<EditText>(R.id.user_name).setText(name)
        screen.findViewById<EditText>(R.id.phone).setText(phone)
        screen.findViewById<EditText>(R.id.house_number).setText(house)
    }

    @Test
    fun addsAndEditsAddressWithPoint() {
        val token = signIn("13914400011")
        // The shop code is stored before the screen that reads it is launched. The checkout tests
        // use S001 instead.
        PreferenceHelper.getInstance().putString("shopcode", "S002")
        val choose = AppTestSupport.launch(ManageLocationActivity::class.java)
        choose.findViewById<View>(R.id.add_address).performClick()
        val add = AppTestSupport.follow<AddLocationActivity>(choose)
        fill(add, "李四", "13914400011", "5幢101室")
        add.findViewById<View>(R.id.to_location).performClick()
        val pick = AppTestSupport.follow<AddressSearchActivity>(add)
        val places = pick.findViewById<RecyclerView>(R.id.addressRv)
        // Before any search, the picker lists the places around the device position set up in
        // device().
        waitFor("the places at the device's position") { rowTexts(places, R.id.tvAddressTitle) == listOf("西湖生鲜店") }
        pick.findViewById<View>(R.id.search_rl_address).performClick()
        val find = AppTestSupport.follow<SearchShowActivity>(pick)
        find.findViewById<EditText>(R.id.location_cet).setText("江南大道")
        find.findViewById<View>(R.id.search_tv).performClick()
        val found = find.findViewById<RecyclerView>(R.id.show_rv)
        waitFor("the places found") { found.adapter?.itemCount == 1 }
        // Tapping a found place finishes the search screen with a result.
        found.rows()[0].performClick()
        assertTrue(find.isFinishing)
        // Robolectric does not deliver that result to the picker by itself. The test hands it back
        // with the request intent, result code and result intent, as onActivityResult would get
        // them.
        shadowOf(pick).receiveResult(shadowOf(pick).nextStartedActivityForResult.intent, shadowOf(find).resultCode, shadowOf(find).resultIntent)
        waitFor("the found place chosen") {
            // The chosen place replaces the nearby list and its row is marked selected.
            rowTexts(places, R.id.tvAddressTitle) == listOf("滨江生鲜店") && places.rows()[0].findViewById<View>(R.id.ivAddress).isSelected
        }
        pick.findViewById<View>(R.id.confirm_tv).performClick()
        assertEquals("滨江生鲜店", add.findViewById<TextView>(R.id.address).text.toString())
        add.findViewById<View>(R.id.save).performClick()
        waitFor("the address saved") { add.isFinishing }
        val saved = addresses(token).getJSONObject(0)
        // The saved point, 30.208 by 120.212, belongs to the searched place and not to the device
        // position.
        assertEquals("李四 5幢101室 30.208 120.212",
            "${saved.getString("receiverName")} ${saved.getString("address")} ${saved.getDouble("latitude")} ${saved.getDouble("longitude")}")
        val usable = choose.findViewById<RecyclerView>(R.id.can_use_rv)
        waitFor("the address listed") { rowTexts(usable, R.id.address) == listOf("滨江生鲜店") }
        // The edit icon on the usable row opens AddLocationActivity again, filled with the saved
        // house number.
        usable.rows()[0].findViewById<View>(R.id.to_edit_iv).performClick()
        val edit = AppTestSupport.follow<AddLocationActivity>(choose)
        assertEquals("5幢101室", edit.findViewById<EditText>(R.id.house_number).text.toString())
        edit.findViewById<EditText>(R.id.house_number).setText("6幢202室")
        edit.findViewById<View>(R.id.save).performClick()
        waitFor("the edit saved") { edit.isFinishing }
        val edited = addresses(token)
        assertEquals(1, edited.length())
        // Editing changes the house number and keeps the same id and point, so the list still
        // holds a single address.
        assertEquals(saved.getInt("id"), edited.getJSONObject(0).getInt("id"))
        assertEquals("6幢202室 30.208", "${edited.getJSONObject(0).getString("address")} ${edited.getJSONObject(0).getDouble("latitude")}")
    }

    @Test
    fun setsDefaultAndDeletes() {
        val token = signIn("13914400012")
        save(token, "文三路小区", 30.279, 120.135)
        save(token, "江南小区", 30.21, 120.21)
        val book = AppTestSupport.launch(AddressActivity::class.java)
        val list = book.findViewById<RecyclerView>(R.id.address_rv)
        waitFor("the book") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("文三路小区", "江南小区"), rowTexts(list, R.id.address_name_tv))
        // Making the second address the default moves it to the top, and only that row shows the
        // default label.
        list.rows()[1].findViewById<View>(R.id.defalut_rl).performClick()
        waitFor("the new default first") { rowTexts(list, R.id.address_name_tv) == listOf("江南小区", "文三路小区") }
        assertTrue(list.rows()[0].findViewById<View>(R.id.default_label).visibility == View.VISIBLE)
        assertFalse(list.rows()[1].findViewById<View>(R.id.default_label).visibility == View.VISIBLE)
        list.rows()[1].findViewById<View>(R.id.delete_tv).performClick()
        // Delete asks for confirmation first, and ok in the latest dialog confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        waitFor("the address deleted") { list.adapter?.itemCount == 1 }
        assertEquals(listOf("江南小区"), addresses(token).names())
        // The remaining address is the default one, with isDefault 1.
        assertEquals(1, addresses(token).getJSONObject(0).getInt("isDefault"))
    }

    @Test
    fun choosesAddressAtCheckout() {
        val token = signIn("13914400013")
        save(token, "文三路小区", 30.279, 120.135)
        save(token, "徐家汇小区", 31.19, 121.44)
        PreferenceHelper.getInstance().putString("shopcode", "S001")
        val choose = AppTestSupport.launch(ManageLocationActivity::class.java)
        val usable = choose.findViewById<RecyclerView>(R.id.can_use_rv)
        // For shop S001 only one of the two seeded addresses is usable, and the other goes to the
        // unusable list.
        waitFor("the addresses the shop delivers to") { usable.adapter?.itemCount == 1 }
        assertEquals(1, choose.findViewById<RecyclerView>(R.id.cant_use_rv).adapter?.itemCount)
        assertEquals(listOf("文三路小区"), rowTexts(usable, R.id.address))
        usable.rows()[0].findViewById<View>(R.id.status_iv).performClick()
        choose.findViewById<View>(R.id.select_address).performClick()
        assertTrue(choose.isFinishing)
        // Result code 2 and the MyLocationBean under select_address are what the calling screen
        // receives. deliveryAble is true for an address taken from the usable list.
        assertEquals(2, shadowOf(choose).resultCode)
        val chosen = shadowOf(choose).resultIntent.getSerializableExtra("select_address") as MyLocationBean
        assertEquals("文三路小区", chosen.tencentName)
        assertTrue(chosen.deliveryAble)
    }

    @Test
    fun refusesIncompleteAddressOrWrongPhoneAndEmptyChoice() {
        val token = signIn("13914400014")
        save(token, "文三路小区", 30.279, 120.135)
        val add = AppTestSupport.launch(AddLocationActivity::class.java)
        fill(add, "钱七", "13914400014", "")
        add.findViewById<View>(R.id.save).performClick()
        // An empty house number is refused on the device, with no request and no finish.
        assertEquals("必填信息不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
        PreferenceHelper.getInstance().putString("shopcode", "S001")
        val choose = AppTestSupport.launch(ManageLocationActivity::class.java)
        val usable = choose.findViewById<RecyclerView>(R.id.can_use_rv)
        waitFor("the addresses") { usable.adapter?.itemCount == 1 }
        choose.findViewById<View>(R.id.select_address).performClick()
        // Confirming without ticking an address is refused, and the screen stays open.
        assertEquals("你还没有选择地址", ShadowToast.getTextOfLatestToast())
        assertFalse(choose.isFinishing)
        usable.rows()[0].findViewById<View>(R.id.to_edit_iv).performClick()
        val edit = AppTestSupport.follow<AddLocationActivity>(choose)
        edit.findViewById<EditText>(R.id.phone).setText("1391440001")
        edit.findViewById<View>(R.id.save).performClick()
        // A ten-digit phone is refused, so the stored receiver phone stays the seeded 13900000000.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        assertEquals("13900000000", addresses(token).getJSONObject(0).getString("receiverPhone"))
    }
}
