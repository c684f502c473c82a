package com.melvavel.minemodule.model

import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.PlaceholderContract

/**
 * Has no members of its own; everything comes from BaseModel.
 */
class FeedBackModel: BaseModel(), PlaceholderContract.PlaceholderModel {

}
