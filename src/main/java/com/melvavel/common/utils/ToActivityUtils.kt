/*
 * Opens app screens through ARouter paths. toOrderActivity passes only the cart items whose
 * selection equals 1, while toOrderNewActivity passes the list unfiltered; both open
 * "/app/orderActivity" with ordertype 0.
 */
package com.melvavel.common.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.melvavel.common.bean.CartListBean
import java.util.ArrayList

object ToActivityUtils {

    fun toAppointFragment(context: Context, index: Int) {
        toAppointFragment(context, index, null)
    }

    fun toOrderActivity(context: Context, list: ArrayList<CartListBean>?) {
        var selectedList = ArrayList<CartListBean>()
        // A null or empty list still navigates, passing an empty ArrayList as "cartlist".
        if (list != null && list!!.size > 0) {
            for (bean in list) {
                if (bean.selection == 1) {
                    selectedList.add(bean)
                }
            }
        }


        ARouter.getInstance().build("/app/orderActivity").withSerializable("cartlist", selectedList)
            .withInt("ordertype", 0).navigation()
    }


    fun toOrderNewActivity(context: Context, list: ArrayList<CartListBean>?) {
        ARouter.getInstance().build("/app/orderActivity").withSerializable("cartlist", list)
            .withInt("ordertype", 0).navigation()
    }

    fun toAppointFragment(context: Context, index: Int, id: Int?) {
        // index travels to MainActivity as the goto_appoint_fragment extra.
        ARouter.getInstance().build("/app/MainActivity").withInt("goto_appoint_fragment", index)
                .navigation()
    }

}
