/*
 * Creates the group-buy search adapter with the product row layout, used lazily by
 * AfterSearchFragment.
 */
package com.melvavel.freshapp.fragment

import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.SearchPinAdapter

internal object SearchPinAdapterFactory : () -> SearchPinAdapter {
    override fun invoke(): SearchPinAdapter {
        return SearchPinAdapter(R.layout.item_product_show)
    }
}
