package com.melvavel.common.http.exception

/**
 * Api exception, optionally carrying an error code
 */
class ApiException : RuntimeException {

    /**
     * Stays null when built from a message only; only the two-argument constructor sets it.
     */
    private var code: Int? = null

    /**
     * @param msg message
     */
    constructor(msg: String) : super(Throwable(msg))

    /**
     * @param throwable cause
     * @param code error code
     */
    constructor(throwable: Throwable, code: Int):super(throwable) {
        this.code = code
    }
}
