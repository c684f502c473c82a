/*
 * Implements SendTipPop.OnClickComplete with an onComplete that does nothing.
 */
package com.melvavel.freshapp.activity

import com.melvavel.freshapp.view.SendTipPop

class OrderCompleteListener :SendTipPop.OnClickComplete{

    override fun onComplete() {
    }
}
