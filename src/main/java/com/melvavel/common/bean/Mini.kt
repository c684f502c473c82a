/*
 * Wraps a list of Banner values in a data class that implements Serializable.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class Mini(
    val banner: List<Banner>
): Serializable
