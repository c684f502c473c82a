/*
 * Collects navigation route paths as compile-time string constants, so every caller that opens a
 * screen uses identical text. Each path has the form /group/Name, with the first segment being
 * app, mine, user or common. Because these are const val, their values are inlined into callers at
 * compile time, so changing one requires recompiling every module that uses it.
 */
package com.melvavel.common

object ArouterPath {
    const val MAINACTIVITY = "/app/MainActivity"
    const val SEARCHACTIVITY = "/app/SearchActivity"
    const val CART_ACTIIVYT = "/app/cartActivity"
    const val ORDER_ACTIVITY = "/app/orderActivity"
    const val ADDORDERACTIVITY = "/app/AddOrderActivity"
    const val KILLACTIVITY = "/app/KillActivity"
    const val PINACTIVITY = "/app/PinActivity"
    const val PINDETAILACTIVITY = "/app/PinDetailActivity"
    const val PRODUCTDETAILACTIVITY = "/app/ProDuctDetailActivity"
    const val RESULTACTIVITY = "/app/ResultActivity"
    const val FEED_ACTIIVYT = "/mine/FeedBackActivity"
    const val LOGIN_ACTIVITY = "/user/LoginActivity"
    const val ORDER_INFO_ACTIIVYT = "/mine/orderInfoActivity"
    const val WEBNEWACTIVITY = "/common/WebNewActivity"
    const val MEMBERACTIVITY = "/app/MemberActivity"
    const val AddLocationActivity = "/app/AddLocationActivity"
    const val MAPACTIVITY = "/app/MapActivity"
    const val POPULARACTIVITY = "/app/PopularActivity"
    const val OFTENBUYACTIVITY = "/app/OftenBuyActivity"
    const val MESSAGECENTERACTIVITY = "/mine/MessageCenterActivity"
    const val UserDetailActivity = "/mine/UserDetailActivity"

}
