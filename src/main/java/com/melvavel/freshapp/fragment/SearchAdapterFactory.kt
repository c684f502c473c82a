/*
 * Creates the common search adapter with the product row layout and no initial data.
 */
package com.melvavel.freshapp.fragment

import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.SearchAdapter

internal object SearchAdapterFactory : () -> SearchAdapter {
    override fun invoke(): SearchAdapter {
        return SearchAdapter(R.layout.item_product_show, null)
    }
}
