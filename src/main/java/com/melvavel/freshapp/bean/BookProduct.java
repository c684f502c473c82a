/*
 * Holds one product record as public fields with matching getters and setters. Each accessor reads
 * or writes its field directly, so assigning a public field and calling its setter have the same
 * effect. The field types mix nullable wrappers (classifyId, goodsId, id, markingPrice, price,
 * sales, stock) with primitives that read 0 or 0.0 when unset.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class BookProduct implements Serializable {
    public String carouselImg;
    public Integer classifyId;
    public String coverImg;
    public String endTime;
    public String goodsCode;
    public Integer goodsId;
    public double goodsWeights;
    public Integer id;
    /**
     * isGeneration is the only private field, so unlike the others it can be changed only through
     * setIsGeneration; an unset value reads as 0.
     */
    private int isGeneration;
    public String lableImgs;
    /**
     * markingPrice and price are Double, so either may be null, and unboxing one into double
     * arithmetic without a check throws NullPointerException. goodsWeights, by contrast, is a
     * primitive and reads 0.0 when absent.
     */
    public Double markingPrice;
    /**
     * personLimit is a primitive int here, so a missing limit reads as 0, unlike the nullable
     * Integer personLimit in ActGoods.
     */
    public int personLimit;
    public Double price;
    public String saleInfo;
    public String saleName;
    public Integer sales;
    /**
     * shopType and sort are primitives that default to 0, so a 0 may also mean the value was never
     * set.
     */
    public int shopType;
    public String skuName;
    public int sort;
    public String startTime;
    /**
     * stock is a nullable Integer: null is not the same as 0, and comparing two Integer values
     * with == compares references once the values fall outside the cached range of -128 to 127.
     */
    public Integer stock;

    public String takeDate; // 取货日期

    public String getCarouselImg() {
        return carouselImg;
    }

    public Integer getClassifyId() {
        return classifyId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public double getGoodsWeights() {
        return goodsWeights;
    }

    public Integer getId() {
        return id;
    }

    public int getIsGeneration() {
        return isGeneration;
    }

    public String getLableImgs() {
        return lableImgs;
    }

    public Double getMarkingPrice() {
        return markingPrice;
    }

    public int getPersonLimit() {
        return personLimit;
    }

    public Double getPrice() {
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

    public int getShopType() {
        return shopType;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getStock() {
        return stock;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public void setCarouselImg(String carouselImg) {
        this.carouselImg = carouselImg;
    }

    public void setClassifyId(Integer classifyId) {
        this.classifyId = classifyId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsWeights(double goodsWeights) {
        this.goodsWeights = goodsWeights;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsGeneration(int isGeneration) {
        this.isGeneration = isGeneration;
    }

    public void setLableImgs(String lableImgs) {
        this.lableImgs = lableImgs;
    }

    public void setMarkingPrice(Double markingPrice) {
        this.markingPrice = markingPrice;
    }

    public void setPersonLimit(int personLimit) {
        this.personLimit = personLimit;
    }

    public void setPrice(Double price) {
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

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }

}
