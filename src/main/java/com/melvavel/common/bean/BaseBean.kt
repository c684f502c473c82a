/*
 * Open base class that gives subclasses mutable code and msg fields, with code starting at 0.
 */
package com.melvavel.common.bean

open class BaseBean() {
    var code = 0
    var msg = ""
}
