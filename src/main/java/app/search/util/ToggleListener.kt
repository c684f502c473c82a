/*
 * One-method callback that reports a two-sided toggle as a boolean, where true stands for the
 * right side.
 */
package app.search.util

interface ToggleListener {
    fun onToggle(isRight: Boolean)
}
