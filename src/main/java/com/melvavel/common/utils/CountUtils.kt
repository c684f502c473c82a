package com.melvavel.common.utils

/**
 * Division that gives a fraction and tolerates a zero divisor.
 */
object CountUtils {
    /**
     * [dividend] / [divisor] as a fraction, 0 when the divisor is 0; e.g. 3 sold of 12 gives 0.25.
     */
    fun division(dividend: Int, divisor: Int): Double {
        if (divisor == 0) return 0.0
        // Converting first avoids integer division, which would give 0 for 3 / 12.
        return dividend.toDouble() / divisor
    }
}
