/*
 * Pairs a shop code with an activity id that defaults to 0 when omitted.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

data class Dto(
    val shopCode: String,
    val actId: Int =0
):Serializable
