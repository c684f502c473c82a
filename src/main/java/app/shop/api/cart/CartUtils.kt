/*
 * Holds stateless cart checks in a companion object named CartChecker, so callers reach them
 * through the class without an instance.
 */
package app.shop.api.cart

import com.alibaba.android.arouter.launcher.ARouter
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.utils.LoginStatusUtils

// 购物车工具类：
// 1) 校验是否存在可下单商品；
// 2) 校验数量是否超出限购或库存；
// 3) 未登录时跳转登录页。
class CartUtils {
    companion object CartChecker {
        fun hasPurchasableItem(cartList: List<CartListBean>?): Boolean {
            if (cartList != null && cartList.isNotEmpty()) {
                // A single item that is selected, valid, has a quantity above zero and has stock
                // above zero is enough. Stock goes through toInt() before the check.
                return cartList.any { it.selection == 1 && it.valid == 1 && it.number > 0 && it.stock.toInt() > 0 }
            }
            return false
        }

        fun isOverLimit(purchaseLimit: Int?, stock: Int?, quantity: Int): Boolean {
            // A null or 0 limit means no limit. For example, limit 0, stock 5 and quantity 6 is
            // over only because of stock.
            val limit = if (purchaseLimit != null && purchaseLimit != 0) purchaseLimit else Int.MAX_VALUE
            val stockCount = stock ?: Int.MAX_VALUE
            return quantity > limit || quantity > stockCount
        }

        fun requireLogin() {
            if (!LoginStatusUtils.getInStance().isLogin) {
                ARouter.getInstance().build("/user/LoginActivity").navigation()
            }
        }
    }
}
