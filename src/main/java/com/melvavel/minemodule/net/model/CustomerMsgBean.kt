/*
 * Plain class, not a data class, so it has no generated equals or copy.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

class CustomerMsgBean(
    val token: String
): Serializable
