/*
 * Holds the cart page key as a compile-time string constant.
 */
package app.shop.api.route

// 购物车页面键常量。
object CartRouteKeys {
    const val CART_ACTIVITY = "cart_activity"
}
