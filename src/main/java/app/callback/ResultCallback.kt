/*
 * Callback that hands back a result object, possibly null, with an integer position.
 */
package app.callback

interface ResultCallback {
    fun onResult(obj: Any?, pos: Int)
}
