/*
 * Shared helpers for dates and countdowns. Each parse or format uses a new SimpleDateFormat in the
 * device's default locale and time zone. The tap guard keeps one timestamp for the whole process.
 */
package com.melvavel.common.utils

import android.widget.TextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date strings from the server and for display, countdown text and a guard against repeated taps.
 * Dates are "yyyy-MM-dd HH:mm:ss" unless a pattern is passed.
 */
object TimerDealUtils {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val MIN_CLICK_INTERVAL = 1000L
    /**
     * One timestamp serves all callers, so a tap let through anywhere blocks every other guarded
     * tap for the next second.
     */
    private var lastClickTime = 0L

    /**
     * True when the tap may go ahead, i.e. at least a second has passed since the last tap let
     * through; a tap within that second returns false and does not restart the wait.
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // With the last tap at 10,000 ms, a tap at 10,400 gives false and the stored time stays
        // 10,000, while a tap at 11,000 passes. If the clock goes back, taps fail until it passes
        // the stored time again.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return false
        lastClickTime = now
        return true
    }

    @JvmStatic
    fun stampToDate(time: Long): String {
        // Formats in the device's time zone, so the same instant reads differently in different
        // zones.
        return SimpleDateFormat(PATTERN, Locale.getDefault()).format(Date(time))
    }

    /**
     * Milliseconds from [start] until [end], negative once [end] has passed.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun residueTimeout(end: String?, start: String?): Long {
        val format = SimpleDateFormat(PATTERN, Locale.getDefault())
        // A string that does not parse throws ParseException. Times one minute apart give 60,000.
        return format.parse(end).time - format.parse(start).time
    }

    /**
     * 1 when [first] is later than [second], -1 when earlier, 0 when equal or either is unreadable.
     */
    @JvmStatic
    fun compare(first: String?, second: String?): Int {
        return try {
            val format = SimpleDateFormat(PATTERN, Locale.getDefault())
            format.parse(first).compareTo(format.parse(second))
        } catch (e: Exception) {
            // A null input fails to parse and lands here too.
            0
        }
    }

    /**
     * Epoch milliseconds of the date, 0 when it is null or unreadable.
     */
    @JvmStatic
    fun dateToLongTime(date: String?): Long {
        return try {
            // Reads the text in the device's time zone, so the same text maps to different
            // instants in different zones.
            SimpleDateFormat(PATTERN, Locale.getDefault()).parse(date).time
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Re-formats [date] from one pattern to another, e.g. "2022-09-26 10:00:00" to "2022-09-26";
     * an unreadable date gives "".
     */
    @JvmStatic
    fun convert(date: String?, fromPattern: String, toPattern: String): String {
        return try {
            // Parsing reads from the start and may leave trailing text unread, which lets a
            // date-only pattern read a full timestamp.
            val parsed = SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date)
            SimpleDateFormat(toPattern, Locale.getDefault()).format(parsed)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Tomorrow's date as "yyyy-MM-dd".
     */
    @JvmStatic
    fun getTomorrowDate(): String {
        val calendar = Calendar.getInstance()
        // The calendar carries the day over the end of a month or year.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
    }

    /**
     * Writes the time left as two-digit hours, minutes and seconds into the three views; hours are
     * not capped at 24.
     */
    @JvmStatic
    fun liveDescCountTime(millis: Long, hour: TextView, minute: TextView, second: TextView) {
        // 3,725,000 ms give 3725 s, shown as 01, 02 and 05.
        val seconds = millis / 1000
        hour.text = twoDigits(seconds / 3600)
        minute.text = twoDigits(seconds % 3600 / 60)
        second.text = twoDigits(seconds % 60)
    }

    /**
     * The time left as "mm:ss", or "HH:mm:ss" from one hour up.
     */
    @JvmStatic
    fun getLiveFormatCountTime(millis: Long): String {
        val seconds = millis / 1000
        val minutesAndSeconds = twoDigits(seconds % 3600 / 60) + ":" + twoDigits(seconds % 60)
        // 3599 s give 59:59, and 3600 s give 01:00:00.
        return if (seconds >= 3600) twoDigits(seconds / 3600) + ":" + minutesAndSeconds else minutesAndSeconds
    }

    private fun twoDigits(value: Long): String {
        // Pads with a leading zero, so 5 becomes 05. Values of 100 or more keep all their digits.
        return String.format(Locale.getDefault(), "%02d", value)
    }
}
