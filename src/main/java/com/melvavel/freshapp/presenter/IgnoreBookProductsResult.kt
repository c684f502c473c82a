/*
 * Callback for book-product responses that does nothing, so the result is discarded.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.bean.BaseRep
import com.melvavel.freshapp.bean.BookProduct

object IgnoreBookProductsResult : (BaseRep<ArrayList<BookProduct>>) -> Unit{
    override fun invoke(rep: BaseRep<ArrayList<BookProduct>>) {
    }
}
