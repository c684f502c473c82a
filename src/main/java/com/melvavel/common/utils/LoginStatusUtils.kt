/*
 * Answers login questions from current app state. Login status is the presence of the
 * MkhApplication token, and the uid is read from preferences. Instances keep no state of their
 * own.
 */
package com.melvavel.common.utils

import com.melvavel.common.Constant
import com.mitetra.base.MkhApplication
import app.info.PreferenceHelper

class LoginStatusUtils {
    companion object {
        /**
         * Every call returns a fresh instance, which is harmless because the class has no fields.
         */
        fun getInStance(): LoginStatusUtils {
            return LoginStatusUtils()
        }
        /**
         * The JvmName lets Java callers use inStance() next to getInStance().
         */
        val inStance: LoginStatusUtils @JvmName("inStance") get() = getInStance()
    }

    /**
     * 用户是否登陆
     */
    fun isLogin(): Boolean {
        // Any non-null token, even an empty one, counts as logged in.
        return MkhApplication.getToken() != null
    }
    val isLogin: Boolean @JvmName("isLoginValue") get() = isLogin()

    /**
     * 判断用户是否处于登录状态
     * 返回：如果用户已登录，则返回1；否则返回0。
     */
    fun isVisit(): Int {
        // Gives the login state as an Int, 1 for logged in and 0 otherwise.
        return if (isLogin()) {
            1
        } else {
            0
        }
    }

    fun getUid(): String {
        // Read with an empty-string default for when no uid has been stored.
        return PreferenceHelper.getInstance().getCodeString(Constant.UID, "")
    }
}
