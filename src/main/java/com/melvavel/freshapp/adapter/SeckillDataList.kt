/*
 * Serializable holder for two nullable lists of seckill activities and the server time as a
 * string.
 */
package com.melvavel.freshapp.adapter

import androidx.annotation.Keep

import com.melvavel.freshapp.bean.SeckillBean

import java.io.Serializable

@Keep
data class SeckillDataList(
    val seckillActivityList: ArrayList<SeckillBean>?,
    val cartSeckillActivityList: ArrayList<SeckillBean>?,
    val serverTime: String,
) : Serializable
