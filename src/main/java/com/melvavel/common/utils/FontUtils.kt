/*
 * Helpers for displaying prices and phone numbers. They size the parts of a number with spans,
 * format cents, build small HTML fragments for Html.fromHtml, and mask a mobile number.
 */
package com.melvavel.common.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

class FontUtils {
    companion object {
        // 字符串前大后小
        fun String.formatFontSize(left: Int = 24, right: Int = 18): SpannableStringBuilder {
            val index = this.indexOf(".")
            val spanBuilder = SpannableStringBuilder(this)
            if (index == -1) {
                spanBuilder.setSpan(AbsoluteSizeSpan(left, true), 0, this.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                spanBuilder.setSpan(AbsoluteSizeSpan(left, true), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spanBuilder.setSpan(AbsoluteSizeSpan(right, true), index, this.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            return spanBuilder
        }

        //31->0.31 338->3.38 339->3.39 980->9.80
        fun Int.formatPriceTwo():String{
            // Treats the Int as cents: 305 gives start 3 and end 5, so "3.05". 1200 gives "12.00",
            // and 1234 gives "12.34".
            val start = this/100
            val end = this%100
            if (end==0){
                return "$start.00"
            }else if (end<10){
                return "$start.0$end"
            }
            return "$start.$end"
        }

        /**
         * Splits on "." and uses only the first two parts. "5.21" becomes a small "￥", then a big
         * "5", then ".", then a small "21"; "1.2.3" drops the "3".
         */
        fun getPriceFont(str: String): String {
            var strArray = str.split(".")
            var strList = ""

            if (strArray.isNotEmpty()) {
                if (strArray.size > 1) {
                    strList = "<small>￥</small><big>${strArray[0]}</big>." + "<small>${strArray[1]}</small>"
                } else {
                    strList = "￥<font>" + "<big>${strArray[0]}<big>" + "</font>"
                }
            }
            return strList
        }

        /**
         * 5.21->￥5.21
         */
        fun getPoPularPriceFont(str: String): String {
            var strArray = str.split(".")
            var strList = ""

            if (strArray.isNotEmpty()) {
                if (strArray.size > 1) {
                    strList = "<big>￥</big>" + "${strArray[0]}." + "<small>${strArray[1]}</small>"
                } else {
                    strList = "￥<font>" + "<big>${strArray[0]}<big>" + "</font>"
                }
            }
            return strList
        }

        /**
         * str1 is rendered big and str2 small, with a space between them.
         */
        fun getShowTxt(str1: String, str2: String): String {

            return "<big>$str1</big>" + " " + "<small>$str2</small>"

        }

        /**
         * Keeps the first three and last four of an 11-digit number: "13812345678" becomes
         * "138****5678". A null value or one shorter than 11 characters gives "", never null.
         */
        fun getStarMobile(mobile: String?): String? {
            var result = ""
            if (mobile != null) {
                if (mobile.isNotEmpty() && mobile.length >= 11) {
                    result = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length)
                }
            }
            return result

        }

    }

}
