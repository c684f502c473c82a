/*
 * Starts the activities for the cart flow. goToMain opens MainActivity with a tab index, and
 * goToAppointment only forwards to it. The two order methods open OrderActivity with order type 0
 * and a list under "cartlist". openOrderWithItems sends the given list unchanged, while
 * openOrderFromCart first keeps only the items whose selection is 1.
 */
package app.shop.api.cart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melvavel.common.bean.CartListBean
import com.melvavel.freshapp.MainActivity
import com.melvavel.freshapp.activity.OrderActivity

// 购物车跳转导航：处理首页指定页签/下单跳转与参数组装。
object CartNavigator {
    fun goToMain(context: Context, index: Int, type: Int?) {
        // type 参数未被使用。
        val intent = Intent(context, MainActivity::class.java)
        // The index is put into a Bundle and added with putExtras, so the receiving screen reads
        // it from the intent extras under this key.
        val bundle = Bundle()
        bundle.putInt("goto_appoint_fragment", index)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun goToAppointment(context: Context, tabIndex: Int) {
        goToMain(context, tabIndex, null)
    }

    /**
     * The list may be null and is put into the extra as given, with no filtering by selection.
     */
    fun openOrderWithItems(context: Context, cartLists: ArrayList<CartListBean>?) {
        val intent = Intent(context, OrderActivity::class.java)
        intent.putExtra("cartlist", cartLists)
        intent.putExtra("ordertype", 0)
        context.startActivity(intent)
    }

    fun openOrderFromCart(context: Context, cartLists: ArrayList<CartListBean>?) {
        val selectedList = ArrayList<CartListBean>()
        val candidate = cartLists
        // A null or empty cart skips the loop, so an empty list is sent rather than null. For
        // example, three items with selection 1, 0, 1 send two items.
        if (candidate != null && candidate.size > 0) {
            for (item in candidate) {
                if (item.selection == 1) {
                    selectedList.add(item)
                }
            }
        }
        val intent = Intent(context, OrderActivity::class.java)
        intent.putExtra("cartlist", selectedList)
        intent.putExtra("ordertype", 0)
        context.startActivity(intent)
    }
}
