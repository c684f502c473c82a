/*
 * Request body that carries only the bindCode string.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

data class CustomerBindReq(
    val bindCode: String
) : Serializable
