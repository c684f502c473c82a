/*
 * Declares an empty model on BaseModel and BaseContract.BaseModel2, adding no members.
 */
package com.melvavel.freshapp.model

import app.shop.contract.BaseContract
import com.mitetra.base.mvp.BaseModel

class SelectAddressModel(): BaseModel(),BaseContract.BaseModel2 {

}
