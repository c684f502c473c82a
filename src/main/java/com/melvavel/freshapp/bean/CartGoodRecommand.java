/*
 * Carries ids for a cart recommendation as public fields with plain getters and setters.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

//"actId": 购物车使用, "shopId":推荐位所属店铺

public class CartGoodRecommand implements Serializable {

    public Integer actId;
    /**
     * The setter stores the array reference as given, so later edits to the caller's array show
     * through here, and the array may be null.
     */
    public Integer[] buyGoodsIds;
    public Integer shopId;

    public Integer getActId() {
        return actId;
    }

    public Integer[] getBuyGoodsIds() {
        return buyGoodsIds;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setActId(Integer actId) {
        this.actId = actId;
    }

    public void setBuyGoodsIds(Integer[] buyGoodsIds) {
        this.buyGoodsIds = buyGoodsIds;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

}
