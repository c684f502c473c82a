/*
 * Long-press callback that receives the pressed item, which may be null, and its position, and
 * returns a Boolean.
 */
package com.melvavel.common.adapter

/**
 * Describe：多列表paging 的item长按接口
 */
interface OnItemLongClickListener {
    fun onItemLongClick(`object`: Any?, position: Int): Boolean
}
