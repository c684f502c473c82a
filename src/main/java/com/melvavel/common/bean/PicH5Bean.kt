/*
 * Wraps one non-null image URL as a Java-serializable value object.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class PicH5Bean(
    val imgUrl: String
) : Serializable
