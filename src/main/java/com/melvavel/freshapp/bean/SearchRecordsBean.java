/*
 * Describes one product row in a search page: identifiers such as id, goodsCode and skuCode,
 * names, image strings, prices, weights, stock figures and several int flags. The class only
 * stores values, and every field is public with a getter and setter that pass it through
 * untouched. Numeric fields mix boxed and primitive types, which decides how a missing value shows
 * up: the Integer ones stay null, while the int and double ones read 0.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class SearchRecordsBean implements Serializable {
    public String actLabel;

    public double baseWeight;

    public String carouselImg;

    public String classifyId;

    public String coverImg;

    public int earlyWarn;

    public String goodsCode;

    /**
     * A String here, whereas SearchProduct and TimeInfo use Integer ids, so ids can't be compared
     * across them without conversion.
     */
    public String id;

    public String lableImgs;

    /**
     * Boxed and nullable, so assigning getLimitNum() to an int when it is unset throws
     * NullPointerException; null-check it first.
     */
    public Integer limitNum;

    /**
     * Prices are double, so arithmetic on them carries binary rounding: 0.1 + 0.2 yields
     * 0.30000000000000004, which matters when totals are compared or shown.
     */
    public double markingPrice;

    public int packing;

    public double price;

    public String saleInfo;

    public String saleName;

    /**
     * sales, stock and warnStock are all Integer and may each be null on its own, so a comparison
     * like stock <= warnStock unboxes both and throws if either is missing.
     */
    public Integer sales;

    public double shopPrice;

    public String skuCode;

    public String skuName;

    public Integer stock;

    /**
     * int flags such as earlyWarn, packing and supported read 0 when the source omits them, so a 0
     * can't be told apart from an absent value.
     */
    public int supported;

    public Integer warnStock;

    /**
     * weight and baseWeight are separate doubles, and nothing in this class links or checks them.
     */
    public double weight;

    public String getActLabel() {
        return actLabel;
    }

    public double getBaseWeight() {
        return baseWeight;
    }

    public String getCarouselImg() {
        return carouselImg;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getEarlyWarn() {
        return earlyWarn;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getId() {
        return id;
    }

    public String getLableImgs() {
        return lableImgs;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public double getMarkingPrice() {
        return markingPrice;
    }

    public int getPacking() {
        return packing;
    }

    public double getPrice() {
        return price;
    }

    public String getSaleInfo() {
        return saleInfo;
    }

    public String getSaleName() {
        return saleName;
    }

    public Integer getSales() {
        return sales;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getSkuName() {
        return skuName;
    }

    public Integer getStock() {
        return stock;
    }

    public int getSupported() {
        return supported;
    }

    public Integer getWarnStock() {
        return warnStock;
    }

    public double getWeight() {
        return weight;
    }

    public void setActLabel(String actLabel) {
        this.actLabel = actLabel;
    }

    public void setBaseWeight(double baseWeight) {
        this.baseWeight = baseWeight;
    }

    public void setCarouselImg(String carouselImg) {
        this.carouselImg = carouselImg;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setEarlyWarn(int earlyWarn) {
        this.earlyWarn = earlyWarn;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLableImgs(String lableImgs) {
        this.lableImgs = lableImgs;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public void setMarkingPrice(double markingPrice) {
        this.markingPrice = markingPrice;
    }

    public void setPacking(int packing) {
        this.packing = packing;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSaleInfo(String saleInfo) {
        this.saleInfo = saleInfo;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public void setSales(Integer sales) {
        this.sales = sales;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setSupported(int supported) {
        this.supported = supported;
    }

    public void setWarnStock(Integer warnStock) {
        this.warnStock = warnStock;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
