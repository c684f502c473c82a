/*
 * Holds four string status codes as compile-time constants, so code that compares statuses can
 * share one spelling.
 */
package app.reminder.status

object RunStatus {
    const val RUNNING = "runing"
    const val RUN_DONE = "runed"
    const val WILL_RUN = "willrun"
    const val REMIND = "remind"
}
