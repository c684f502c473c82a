/*
 * Immutable configuration record whose times stay raw strings, so parsing them falls to whatever
 * code reads them.
 */
package com.melvavel.freshapp.bean

data class SystemConfig(
 val actEndTime: String,
 val afterSaleDays: Int,
 val createTime: String,
 val customerRights: String,
 val goodsDetailDefault: String,
 val id: Int,
 val leaderSettleDays: Int,
 val repeatConfirm: Int,
 val seckillEndTime: String,
 val shopManageRate: Double,
 val updateTime: String
)
