package com.melvavel.common.utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats prices for display.
 */
object CommonUtils {
    /**
     * A price rounded half up to at most two decimals, keeping one: 10 gives "10.0", 2.555 "2.56".
     */
    fun getFormatPrice(price: Double): String {
        // Locale.US keeps "." as the decimal point in every device language. The pattern "0.0#"
        // adds a second decimal only when it is nonzero, so 3.1 gives "3.1" and 3.14 gives "3.14".
        val format = DecimalFormat("0.0#", DecimalFormatSymbols(Locale.US))
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(price)
    }
}
