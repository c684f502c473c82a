/*
 * Holds one page of search results: a list of SearchRecordsBean, a list of SearchOrdersBean sort
 * entries, and paging figures such as current, size, pages and total. Each field is public with a
 * plain getter and setter and no validation, so the numbers are only as consistent as whatever
 * filled them in.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;
import java.util.List;

public class SearchProductPage implements Serializable {
    public String countId;

    /**
     * Primitive int, so an absent value reads as 0 rather than null, unlike the Integer current in
     * ProductPage.
     */
    public int current;

    public boolean hitCount;

    /**
     * Kept as a String here, so any numeric use needs parsing by the caller.
     */
    public String maxLimit;

    public boolean optimizeCountSql;

    /**
     * These accessors sit above the searchCount field they use, and Java resolves fields by class
     * scope, so the order does not matter.
     */
    public boolean isOptimizeCountSql() {
        return optimizeCountSql;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setOptimizeCountSql(boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public List<SearchOrdersBean> orders;

    public int pages;

    public List<SearchRecordsBean> records;

    public boolean searchCount;

    public int size;

    public int total;

    public String getCountId() {
        return countId;
    }

    public int getCurrent() {
        return current;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public List<SearchOrdersBean> getOrders() {
        return orders;
    }

    public int getPages() {
        return pages;
    }

    public List<SearchRecordsBean> getRecords() {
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

    public void setCountId(String countId) {
        this.countId = countId;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setHitCount(boolean hitCount) {
        this.hitCount = hitCount;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setOrders(List<SearchOrdersBean> orders) {
        this.orders = orders;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setRecords(List<SearchRecordsBean> records) {
        this.records = records;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
