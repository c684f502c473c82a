package com.melvavel.minemodule.model

import com.mitetra.base.mvp.BaseModel
import app.mine.module.contract.FeedBackContract

/**
 * Has no members of its own; everything comes from BaseModel.
 */
class FeedBackModel: BaseModel(), FeedBackContract.FeedBackModel2 {

}
