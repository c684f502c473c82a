/*
 * Serializable holder of card number, card password and store code, where every field is nullable
 * and defaults to null.
 */
package com.melvavel.minemodule.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CardBalance(
    var cardNum: String? = null,
    var cardPassWord: String? = null,
    var storeCode: String? = null,
) : Serializable
