/*
 * Immutable record of eleven fields that implements Serializable, so instances can pass through
 * Java object serialization.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

/**
 * Only customerName, customerNo and phone accept null; every other field must be non-null when
 * constructed.
 */
data class DtoBean(
        val beginTime: String,
        val clientCode: Int,
        val clientVersion: String,
        val createTime: String,
        val customerName: String?,
        val customerNo: String?,
        val endTime: String,
        val id: Int,
        val phone: String?,
        val picture: String,
        val remark: String
) : Serializable {
}
