package com.melvavel.common.utils

/**
 * Checks mobile numbers against one pattern that is compiled once.
 */
object PhoneNumberUtils {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /**
     * True for an 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    fun isMobile(number: String?): Boolean {
        // A null input is never a mobile number.
        return number != null && MOBILE.matches(number)
    }
}
