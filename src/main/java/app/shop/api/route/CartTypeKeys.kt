/*
 * Holds the cart type as a compile-time Int constant.
 */
package app.shop.api.route

// 购物车类型常量。
object CartTypeKeys {
    const val CART_TYPE = 1
}
