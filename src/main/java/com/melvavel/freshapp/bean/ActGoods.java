/*
 * Holds one goods record with price, stock, timing and display fields, including the
 * seckillActivityId it belongs to. All fields are private and are reached only through the paired
 * getters and setters, which copy values in and out with no validation, rounding or range checks.
 * The boxed Integer fields can be null, while the primitive int and double fields read 0 or 0.0
 * when never set. Times are strings, so no field here is parsed or compared against another.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

public class ActGoods implements Serializable{
    /**
     * id is an Integer rather than an int, so a record whose id was never set returns null, and
     * unboxing that into an int throws NullPointerException.
     */
    private Integer id;
    private int     classifyId;
    private Integer goodsId;
    private String  skuName;
    private String  saleName;
    private String  coverImg;
    private String  carouselImg;
    private String  startTime;
    private String  endTime;
    /**
     * Prices are binary doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004; round or
     * convert before displaying or comparing amounts.
     */
    private double  price;
    private double  markingPrice;
    /**
     * stock, sold, alreadyBuyNum and displayStock are independent ints; nothing here keeps one in
     * step with another, so any relation between them is up to whoever sets them.
     */
    private int     stock;
    private int     sort;
    private String  lableImgs;
    private String  saleInfo;
    private double  goodsWeights;
    private String  content;
    /**
     * enabled is nullable like id, so check it for null before comparing it with an int.
     */
    private Integer enabled;
    /**
     * A null personLimit is distinct from 0, and code that unboxes it without a null check fails
     * with NullPointerException.
     */
    private Integer personLimit;
    private int     type;
    private int     seckillActivityId;
    /**
     * serverTime is a separate string beside startTime and endTime, and this class never compares
     * the three.
     */
    private String  serverTime;
    private int     sold;
    private int     alreadyBuyNum;
    private int     displayStock;
    /**
     * goodsName is separate from skuName and saleName; setting one leaves the others unchanged.
     */
    private String goodsName;

    public int getAlreadyBuyNum () {
        return alreadyBuyNum;
    }

    public String getCarouselImg () {
        return carouselImg;
    }

    public int getClassifyId () {
        return classifyId;
    }

    public String getContent () {
        return content;
    }

    public String getCoverImg () {
        return coverImg;
    }

    public int getDisplayStock () {
        return displayStock;
    }

    public Integer getEnabled () {
        return enabled;
    }

    public String getEndTime () {
        return endTime;
    }

    public Integer getGoodsId () {
        return goodsId;
    }

    public String getGoodsName () {
        return goodsName;
    }

    public double getGoodsWeights () {
        return goodsWeights;
    }

    public Integer getId () {
        return id;
    }

    public String getLableImgs () {
        return lableImgs;
    }

    public double getMarkingPrice () {
        return markingPrice;
    }

    public Integer getPersonLimit () {
        return personLimit;
    }

    public double getPrice () {
        return price;
    }

    public String getSaleInfo () {
        return saleInfo;
    }

    public String getSaleName () {
        return saleName;
    }

    public int getSeckillActivityId () {
        return seckillActivityId;
    }

    public String getServerTime () {
        return serverTime;
    }

    public String getSkuName () {
        return skuName;
    }

    public int getSold () {
        return sold;
    }

    public int getSort () {
        return sort;
    }

    public String getStartTime () {
        return startTime;
    }

    public int getStock () {
        return stock;
    }

    public int getType () {
        return type;
    }

    public void setAlreadyBuyNum (int alreadyBuyNum) {
        this.alreadyBuyNum = alreadyBuyNum;
    }

    public void setCarouselImg (String carouselImg) {
        this.carouselImg = carouselImg;
    }

    public void setClassifyId (int classifyId) {
        this.classifyId = classifyId;
    }

    public void setContent (String content) {
        this.content = content;
    }

    public void setCoverImg (String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDisplayStock (int displayStock) {
        this.displayStock = displayStock;
    }

    public void setEnabled (Integer enabled) {
        this.enabled = enabled;
    }

    public void setEndTime (String endTime) {
        this.endTime = endTime;
    }

    public void setGoodsId (Integer goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName (String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsWeights (double goodsWeights) {
        this.goodsWeights = goodsWeights;
    }

    public void setId (Integer id) {
        this.id = id;
    }

    public void setLableImgs (String lableImgs) {
        this.lableImgs = lableImgs;
    }

    public void setMarkingPrice (double markingPrice) {
        this.markingPrice = markingPrice;
    }

    public void setPersonLimit (Integer personLimit) {
        this.personLimit = personLimit;
    }

    public void setPrice (double price) {
        this.price = price;
    }

    public void setSaleInfo (String saleInfo) {
        this.saleInfo = saleInfo;
    }

    public void setSaleName (String saleName) {
        this.saleName = saleName;
    }

    public void setSeckillActivityId (int seckillActivityId) {
        this.seckillActivityId = seckillActivityId;
    }

    public void setServerTime (String serverTime) {
        this.serverTime = serverTime;
    }

    public void setSkuName (String skuName) {
        this.skuName = skuName;
    }

    public void setSold (int sold) {
        this.sold = sold;
    }

    public void setSort (int sort) {
        this.sort = sort;
    }

    public void setStartTime (String startTime) {
        this.startTime = startTime;
    }

    public void setStock (int stock) {
        this.stock = stock;
    }

    public void setType (int type) {
        this.type = type;
    }
}
