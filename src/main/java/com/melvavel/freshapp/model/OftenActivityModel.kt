/*
 * Declares no members; everything comes from CommonModel and CartContracts.CartConfigModel.
 */
package com.melvavel.freshapp.model

import app.shop.contract.CartContracts
import com.melvavel.common.cominterface.CommonModel

class OftenActivityModel: CommonModel(), CartContracts.CartConfigModel {
}
