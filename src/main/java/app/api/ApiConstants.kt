/*
 * Holds the API's shared success status string constant.
 */
package app.api

object ApiConstants {
    /** 请求成功 */
    const val SUCCESS = "success"

}
