/*
 * Pairs an App and a Common value, either of which may be null.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class HomePageBean(

    val app: App?,
    val common: Common?
): Serializable
