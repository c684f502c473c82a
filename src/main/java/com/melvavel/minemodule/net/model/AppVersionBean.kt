/*
 * A single app release entry: its name, version number, download and store addresses, upgrade
 * prompt, and create and update audit fields.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

/**
 * Every property is non-null. clientType, appCode and upgradeType are bare Ints, so their meaning
 * comes from the server.
 */
data class AppVersionBean(
    val appAddress: String,
    val appName: String,
    val appStoreAddress: String,
    val clientType: Int,
    val appCode: Int,
    val createPerson: String,
    val createTime: String,
    val id: Int,
    val releaseTime: String,
    val updatePerson: String,
    val updateTime: String,
    val upgradePrompt: String,
    val upgradeType: Int,
    val versionNo: String
) : Serializable
