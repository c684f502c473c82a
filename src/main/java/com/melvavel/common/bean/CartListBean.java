/*
 * Mutable carrier of one cart line, with a getter and setter per field and nothing checked or
 * derived. With no serialVersionUID declared, Java derives one from the class shape, so adding or
 * removing a field makes copies serialized earlier unreadable.
 */
package com.melvavel.common.bean;

import java.io.Serializable;

/**
 * One cart line as the cart list returns it; also built by hand for a direct order. Serializable
 * so a list of them can go to the order screen as an extra. goodsId, classifyId and stock are boxed
 * and may be null; a null stock counts as in stock.
 */
public class CartListBean implements Serializable {
    /**
     * getGoodsId() can return null, and unboxing that into an int throws NullPointerException.
     */
    private Integer goodsId;
    private String goodsName;
    private String coverImg;
    /**
     * Held as one String.
     */
    private String lableImgs;
    private Integer classifyId;
    /**
     * price, markingPrice and goodsWeights are primitive doubles, so an unset one reads 0.0, not
     * null.
     */
    private double price;
    private double markingPrice;
    private double goodsWeights;
    /**
     * Starts at 0; setNumber takes any int, zero and negatives included.
     */
    private int number;
    /**
     * Unboxing a null stock throws, so test for null before comparing it with number.
     */
    private Integer stock;
    /**
     * type, selection and valid are plain ints with no named values here; when unset they read 0.
     */
    private int type;
    private int selection;
    private int valid;

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getLableImgs() {
        return lableImgs;
    }

    public void setLableImgs(String lableImgs) {
        this.lableImgs = lableImgs;
    }

    public Integer getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(Integer classifyId) {
        this.classifyId = classifyId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMarkingPrice() {
        return markingPrice;
    }

    public void setMarkingPrice(double markingPrice) {
        this.markingPrice = markingPrice;
    }

    public double getGoodsWeights() {
        return goodsWeights;
    }

    public void setGoodsWeights(double goodsWeights) {
        this.goodsWeights = goodsWeights;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }
}
