/*
 * Lets a multi-type adapter choose each item's layout resource id from the item and its position.
 */
package com.melvavel.common.adapter

/**
 * 适用于多类型的适配器
 */
interface MultipleType<T> {
    fun getLayoutId(item: T, position: Int): Int
}
