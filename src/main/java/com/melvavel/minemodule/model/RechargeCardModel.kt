package com.melvavel.minemodule.model

import com.mitetra.base.mvp.BaseModel
import app.mine.module.contract.RechargeCardContract

/**
 * Has no members of its own; everything comes from BaseModel.
 */
class RechargeCardModel: BaseModel(), RechargeCardContract.RechargeCardModel2 {


}
