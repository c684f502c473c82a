/*
 * Wraps a single string id in an immutable data class.
 */
package com.melvavel.common.bean

data class NativeH5Bean(val id:String)
