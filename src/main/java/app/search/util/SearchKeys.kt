/*
 * Holds two string keys as compile-time constants, so callers share one spelling for the search
 * and clear actions.
 */
package app.search.util

object SearchKeys {
    const val SEARCH = "search"
    const val CLEAR = "clear"
}
