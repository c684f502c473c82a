/*
 * Wraps a list of CityBeanItem entries in one Serializable data class.
 */
package com.melvavel.freshapp.bean

import com.melvavel.common.bean.CityBeanItem
import java.io.Serializable

data class CityBean(
    val cityBean: ArrayList<CityBeanItem>
) : Serializable
