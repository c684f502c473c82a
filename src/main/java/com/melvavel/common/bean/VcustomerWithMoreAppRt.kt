/*
 * Holds one customer record, with contact, location, grade, score, growth-value and status fields,
 * as an immutable Kotlin data class. It has no methods of its own, so equals, hashCode, toString,
 * copy and componentN come from the data class.
 */
package com.melvavel.common.bean

/**
 * Every property must be passed to the constructor. The properties typed Any take any non-null
 * value and must be cast before use. customerName is the only nullable property, so readers must
 * handle null.
 */
data class VcustomerWithMoreAppRt(
    val addressDesc: String,
    val aliOpenid: Any,
    val annualIncome: Any,
    val beforeStatus: Int,
    val belongSiteCode: String,
    val birthday: String,
    val city: String,
    val createPerson: String,
    val createTime: String,
    val customerGrade: Int,
    val customerGradeName: String,
    val customerId: String,
    val customerName: String?,
    val customerNo: String,
    val dcustomerNo: String,
    val district: String,
    val dsId: String,
    val email: String,
    val familyMember: Any,
    val fixInfo: Int,
    val frozenScore: Double,
    val gender: Int,
    val gradeChangeDate: Any,
    val gradeExpiryDate: Any,
    val growthValue: Double,
    val identificationNo: String,
    val isBlacklist: Int,
    val mobilePhone: String,
    val nextGradeValue: Double,
    val openid: Any,
    val photo: String,
    val pno: String,
    val postCode: String,
    val province: String,
    val registerWebsite: Int,
    val remark: String,
    val score: Int,
    val sourceMarketingNo: String,
    val sourceSiteCode: String,
    val unionid: Any,
    val updatePerson: String,
    val updateTime: String,
    val vstatus: Int,
    val wxappOpenid: Any,
    val wxqyOpenid: Any,
    val xsStatus: Int
)
