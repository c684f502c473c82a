/*
 * Holds one page of product results: a records list, a list of OrdersBean entries, paging figures
 * and a canBuy flag. Every field is public and also has a plain getter and setter, so callers may
 * use either path, and neither path runs any check. Each list is kept by the reference passed in,
 * so later changes to that list show through this object.
 */
package com.melvavel.freshapp.bean;

import com.melvavel.common.bean.RecordsBean;

import java.io.Serializable;
import java.util.List;

public class ProductPage implements Serializable {
    public int canBuy;

    public String countId;

    /**
     * Boxed, unlike the int current in SearchProductPage, so it stays null until set, and unboxing
     * it to an int then throws NullPointerException.
     */
    public Integer current;

    public boolean hitCount;

    /**
     * An Integer here but a String in SearchProductPage, so values can't move between the two
     * classes without conversion.
     */
    public Integer maxLimit;

    public boolean optimizeCountSql;

    public List<OrdersBean> orders;

    public int pages;

    /**
     * Java serialization of this object also writes this list, so its elements must be
     * Serializable or writeObject fails with NotSerializableException.
     */
    public List<RecordsBean> records;

    public boolean searchCount;

    public int size;

    public int total;

    public int getCanBuy() {
        return canBuy;
    }

    public String getCountId() {
        return countId;
    }

    public Integer getCurrent() {
        return current;
    }

    public Integer getMaxLimit() {
        return maxLimit;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHitCount() {
        return hitCount;
    }

    public boolean isOptimizeCountSql() {
        return optimizeCountSql;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public void setCountId(String countId) {
        this.countId = countId;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public void setHitCount(boolean hitCount) {
        this.hitCount = hitCount;
    }

    public void setMaxLimit(Integer maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setOptimizeCountSql(boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
