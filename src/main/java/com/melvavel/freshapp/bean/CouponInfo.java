/*
 * Holds one coupon record: its names, show and use windows, price amounts, stock and shop scope.
 * All fields are private and go through getters and setters that copy values directly without
 * checks, so no setter enforces a relation such as an end time following a begin time. effDays, id
 * and stock are nullable Integer, while the other counts and codes are primitive ints that read 0
 * when unset.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;
import java.util.List;

public class CouponInfo implements Serializable {
    /**
     * canEdit, canUse, deleted and enabled are plain ints; their setters accept any value, with no
     * restriction to 0 or 1.
     */
    private int     canEdit;
    private int     canUse;
    private String  couponName;
    private String  createTime;
    private int     deleted;
    /**
     * effDays is nullable, and unboxing a null effDays into an int throws NullPointerException, so
     * check it before doing arithmetic.
     */
    private Integer effDays;
    private int     enabled;
    private int     endType;
    private Integer id;
    private int     isDivide;
    /**
     * limitNum and receiveNum are independent ints; nothing here stops receiveNum from exceeding
     * limitNum.
     */
    private int     limitNum;
    private String  notes;
    private int     receiveNum;
    /**
     * reducePrice and usePrice are doubles and carry binary rounding; nothing here compares one
     * against the other.
     */
    private double  reducePrice;
    /**
     * The setter stores the list reference as given rather than copying it, and the getter returns
     * that same list, so a change through either reference is seen by every holder of this object.
     */
    private List<String> refId;
    private List<String> shopIds;
    private int     shopWay;
    /**
     * The show window and the use window are separate pairs of strings, and this class neither
     * parses nor orders them.
     */
    private String  showBeginTime;
    private String  showEndTime;
    /**
     * stock is a nullable Integer while stockType is a primitive int that defaults to 0, so a null
     * stock and a stock of 0 remain different to callers.
     */
    private Integer stock;
    private int     stockType;
    private String  updateTime;
    private String  useBeginTime;
    private int     useChannel;
    private String  useEndTime;
    private double  usePrice;
    private int     useType;

    public int getCanEdit() {
        return canEdit;
    }

    public int getCanUse() {
        return canUse;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public Integer getEffDays() {
        return effDays;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getEndType() {
        return endType;
    }

    public Integer getId() {
        return id;
    }

    public int getIsDivide() {
        return isDivide;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public String getNotes() {
        return notes;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public double getReducePrice() {
        return reducePrice;
    }

    public List<String> getRefId() {
        return refId;
    }

    public List<String> getShopIds() {
        return shopIds;
    }

    public int getShopWay() {
        return shopWay;
    }

    public String getShowBeginTime() {
        return showBeginTime;
    }

    public String getShowEndTime() {
        return showEndTime;
    }

    public Integer getStock() {
        return stock;
    }

    public int getStockType() {
        return stockType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUseBeginTime() {
        return useBeginTime;
    }

    public int getUseChannel() {
        return useChannel;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public double getUsePrice() {
        return usePrice;
    }

    public int getUseType() {
        return useType;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setEffDays(Integer effDays) {
        this.effDays = effDays;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsDivide(int isDivide) {
        this.isDivide = isDivide;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public void setReducePrice(double reducePrice) {
        this.reducePrice = reducePrice;
    }

    public void setRefId(List<String> refId) {
        this.refId = refId;
    }

    /**
     * The parameter ids is stored as shopIds by reference, in the same way as setRefId.
     */
    public void setShopIds(List<String> ids) {
        this.shopIds = ids;
    }

    public void setShopWay(int shopWay) {
        this.shopWay = shopWay;
    }

    public void setShowBeginTime(String showBeginTime) {
        this.showBeginTime = showBeginTime;
    }

    public void setShowEndTime(String showEndTime) {
        this.showEndTime = showEndTime;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUseBeginTime(String useBeginTime) {
        this.useBeginTime = useBeginTime;
    }

    public void setUseChannel(int useChannel) {
        this.useChannel = useChannel;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public void setUsePrice(double usePrice) {
        this.usePrice = usePrice;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

}
