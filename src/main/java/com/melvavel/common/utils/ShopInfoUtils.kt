/*
 * Keeps the currently selected shop in preferences as a NearBean serialized with Gson, and reads
 * it back. Login state picks the slot: a logged-in user uses "shop_json" and a visitor uses
 * "visitor_shop_json". Every reader except getVisitorShopInfo, and both savers, check
 * LoginStatusUtils again on each call, so a shop saved as a visitor is not returned after login.
 * The id and code getters parse the stored JSON again on every call and do not cache it. The
 * NearBean saver also writes flat keys such as "shopId" and "shop_name", which no reader here
 * uses.
 */
package com.melvavel.common.utils

import com.google.gson.Gson
import com.melvavel.common.bean.NearBean
import app.info.PreferenceHelper

object ShopInfoUtils {
    /**
     * Log tag passed to LogUtils from each catch block below.
     */
    private const val TAG = "ShopInfoManager"

    /**
     * 清除登录信息
     */
    private fun clearLoginInfo() {
        PreferenceHelper.getInstance().putString("shop_json", "")
        PreferenceHelper.getInstance().putString("shopId", "")
        PreferenceHelper.getInstance().putString("shopcode", "")
        PreferenceHelper.getInstance().putString("latitude", "")
        PreferenceHelper.getInstance().putString("longitude", "")
        PreferenceHelper.getInstance().putString("shop_city", "")
        PreferenceHelper.getInstance().putString("shop_name", "")
        PreferenceHelper.getInstance().putString("shop_json", "")
    }

    /**
     * Returns the shopCode of the stored NearBean for the current login mode, or null when nothing
     * is stored; any exception while checking login or parsing is logged and also yields null.
     */
    fun getShopCode(): String? {
        var shopcode: String?=null
        try {
            // The logged-in path goes through getShopInfo, which checks login state again itself;
            // the visitor path reads visitor_shop_json directly.
            if (LoginStatusUtils.getInStance().isLogin) {
                val bean = getShopInfo()
                if (bean != null) {
                    shopcode = bean.shopCode
                }
            } else {
                val bean = getVisitorShopInfo()
                if (bean != null) {
                    shopcode = bean.shopCode
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.i(TAG, "getShopId===Exception")
            return null
        }
        return shopcode
    }

    /**
     * 获取门店id
     */
    fun getShopId(): String? {
        // The Int shopId becomes its decimal string, e.g. 1024 gives "1024"; null means no shop is
        // saved for the current mode or an exception was caught.
        var shopId: String? = null
        try {
            if (LoginStatusUtils.getInStance().isLogin) {
                val bean = getShopInfo()
                if (bean != null) {
                    shopId = bean!!.shopId.toString()
                }
            } else {
                val bean = getVisitorShopInfo()
                if (bean != null) {
                    shopId = bean!!.shopId.toString()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.i(TAG, "getShopId===Exception")
            return null
        }
        return shopId
    }

    /**
     * Same lookup as getShopId but keeps the Int; the catch branch returns 0, so callers get 0 on
     * an exception and null only when no shop is stored.
     */
    fun getShopIdInt(): Int? {
        var shopId: Int? = null
        try {
            if (LoginStatusUtils.getInStance().isLogin) {
                val bean = getShopInfo()
                if (bean != null) {
                    shopId = bean!!.shopId
                }
            } else {
                val bean = getVisitorShopInfo()
                if (bean != null) {
                    shopId = bean!!.shopId
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.i(TAG, "getShopId===Exception")
            return 0
        }
        return shopId
    }
    /**
     * Property form of getShopIdInt; the JVM name shopIdInt keeps its getter from taking the
     * signature getShopIdInt(), which the function above already has.
     */
    val shopIdInt: Int? @JvmName("shopIdInt") get() = getShopIdInt()


    /**
     * 获取门店信息
     * @return NearBean
     */
    fun getShopInfo(): NearBean? {
        try {
            // Both branches treat an empty string and the literal text "null" as nothing stored
            // and return null without calling Gson.
            if (LoginStatusUtils.getInStance().isLogin) {
                val shopJson = PreferenceHelper.getInstance().getString("shop_json", "")
                if (!shopJson.equals("") && !shopJson.equals("null")) {
                    return Gson().fromJson(shopJson, NearBean::class.java)
                }
            } else {
                val shopJson = PreferenceHelper.getInstance().getString("visitor_shop_json", "")
                if (!shopJson.equals("") && !shopJson.equals("null")) {
                    return Gson().fromJson(shopJson, NearBean::class.java)
                }
            }
        } catch (ex: Exception) {
            // Malformed JSON or a failed login check lands here, and the method falls through to
            // return null.
            ex.printStackTrace()
            LogUtils.i(TAG, "getShopInfo===Exception")
        }
        return null
    }

    /**
     * 获取用户绑定门店id
     */
    val userShopId: String?
        get() {
            // Delegates to getShopInfo, so when logged out this returns the visitor shop's id.
            var userShopId: String? = null
            try {
                val shopInfo = getShopInfo()
                if (shopInfo != null) {
                    userShopId = shopInfo!!.shopId.toString()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                LogUtils.i(TAG, "getUserShopId===Exception")
            }
            return userShopId
        }

    /**
     * 获取游客门店信息
     * @return NearBean
     */
    fun getVisitorShopInfo(): NearBean? {
        // Reads the visitor slot whatever the login state; unlike getShopInfo, only the empty
        // string is excluded, so a stored "null" is passed to Gson.
        try {
            val shopJson = PreferenceHelper.getInstance().getString("visitor_shop_json", "")
            if (!shopJson.equals("")) {
                return Gson().fromJson(shopJson, NearBean::class.java)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.i(TAG, "getVisitorShopInfo===Exception")
        }
        return null
    }

    /**
     * 保存门店信息,无需其他信息了
     * @param shopJson
     */
    fun saveShopInfo(shopJson: String) {
        // Stores the raw JSON as given, without parsing it; unlike the NearBean overload it leaves
        // the flat keys such as "shopId" untouched, so they can differ from the JSON afterwards.
        try {
            if (LoginStatusUtils.getInStance().isLogin) {
                PreferenceHelper.getInstance().putString("shop_json", shopJson)
            } else {
                PreferenceHelper.getInstance().putString("visitor_shop_json", shopJson)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.i(TAG, "saveShopInfo===Exception")
        }
    }

    /**
     * 保存门店信息
     * @param nearBean
     */
    fun saveShopInfo(nearBean: NearBean) {
        // Serializes the bean into the slot for the current login state and, in both modes, writes
        // the same flat keys, so a visitor save overwrites flat values left by a logged-in save
        // and the other way round.
        try {
            if (LoginStatusUtils.getInStance().isLogin) {
                PreferenceHelper.getInstance().putString("shop_json", Gson().toJson(nearBean))
                PreferenceHelper.getInstance().putString("shopId", nearBean.shopId.toString())
                PreferenceHelper.getInstance().putString("shopcode", nearBean.shopCode)
                PreferenceHelper.getInstance().putString("latitude", nearBean.latitude.toString())
                PreferenceHelper.getInstance().putString("longitude", nearBean.longitude.toString())
                PreferenceHelper.getInstance().putString("shop_city", nearBean.city)
                PreferenceHelper.getInstance().putString("shop_name", nearBean.shopName)
            } else {
                PreferenceHelper.getInstance().putString("shopId", nearBean.shopId.toString())
                PreferenceHelper.getInstance().putString("shopcode", nearBean.shopCode)
                PreferenceHelper.getInstance().putString("latitude", nearBean.latitude.toString())
                PreferenceHelper.getInstance().putString("longitude", nearBean.longitude.toString())
                PreferenceHelper.getInstance().putString("shop_city", nearBean.city)
                PreferenceHelper.getInstance().putString("shop_name", nearBean.shopName)
                PreferenceHelper.getInstance().putString(
                    "visitor_shop_json",
                    Gson().toJson(nearBean)
                )
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.i(TAG, "saveShopInfo===Exception")
        }
    }
}
