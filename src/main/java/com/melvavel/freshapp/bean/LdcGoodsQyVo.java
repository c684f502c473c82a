/*
 * Carries the query parameters for a goods search (name, classify, date, shop and organisation
 * filters plus paging) as public fields with plain accessors.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class LdcGoodsQyVo implements Serializable {
    public String classifyId; // 查询商品时的商品分类ID参数
    /**
     * current and size are primitive ints, so an unset page or page size reads as 0.
     */
    public int    current; // 分页: 当前页
    /**
     * The setter accepts any int, even though the field comment describes only 1 and 0.
     */
    public int    deleted; // 是否显示下架商品（1：是; 0：否）
    public String goodsName; // 查询商品时的查询名称参数
    public String orgId; // 机构ID
    /**
     * saleDate is kept as a string and is never parsed here.
     */
    public String saleDate; // 查询商品时的时间参数
    public String shopCode; // 店铺编号
    public int    size; // 分页: 每页显示条数

    public String getClassifyId() {
        return classifyId;
    }

    public int getCurrent() {
        return current;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public String getShopCode() {
        return shopCode;
    }

    public int getSize() {
        return size;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Builds a one-line dump in field order and wraps the string fields in single quotes. A
        // null string prints as 'null', so a null classifyId with current 1 gives
        // classifyId='null', current=1.
        return "LdcGoodsQyVo{" +
                "classifyId='" + classifyId + '\'' +
                ", current=" + current +
                ", deleted=" + deleted +
                ", goodsName='" + goodsName + '\'' +
                ", orgId='" + orgId + '\'' +
                ", saleDate='" + saleDate + '\'' +
                ", shopCode='" + shopCode + '\'' +
                ", size=" + size +
                '}';
    }
}
