/*
 * Serializable data class where every property is nullable and defaults to null, so any subset of
 * fields can be given by name.
 */
package com.melvavel.common.bean

import java.io.Serializable

/**
 * A no-argument construction yields an instance whose fields are all null.
 */
data class RecordNew(
    val createTime: String ?= null,
    val customerNo: String ?= null,
    val deposit: Double ?= null,
    val depositType: Int ?= null,
    val dingNo: String ?= null,
    val id: Int ?= null,
    val orderNo: String ?= null,
    val returnAmt: Double ?= null,
    val returnNo: String ?= null,
    val returnOk: Int ?= null,
    val uid: Int ?= null,
    val unFrozen: Int ?= null,
    val updateTime: String ?= null,
    val zjOk: Int ?= null
) : Serializable
