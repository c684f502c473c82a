package com.melvavel.freshapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Category node; classifyBeanList nests children of the same type, so trees of any depth are
 * possible.
 */
public class ClassifyBean implements Serializable {
    public List<ClassifyBean> classifyBeanList;
    public String      id;
    public String      classifyName;
    public String      coverImg;
    public int         enabled;
    public int         classifyType;
    public String      parentId;
    public String      enableStartTime;
    public String      enableEndTime;
    public int         sort;

    public List<ClassifyBean> getClassifyBeanList () {
        return classifyBeanList;
    }

    public String getClassifyName () {
        return classifyName;
    }

    public int getClassifyType () {
        return classifyType;
    }

    public String getCoverImg () {
        return coverImg;
    }

    public String getEnableEndTime () {
        return enableEndTime;
    }

    public String getEnableStartTime () {
        return enableStartTime;
    }

    public int getEnabled () {
        return enabled;
    }

    public String getId () {
        return id;
    }

    public String getParentId () {
        return parentId;
    }

    public int getSort () {
        return sort;
    }

    public void setClassifyBeanList (List<ClassifyBean> classifyBeanList) {
        this.classifyBeanList = classifyBeanList;
    }

    public void setClassifyName (String classifyName) {
        this.classifyName = classifyName;
    }

    public void setClassifyType (int classifyType) {
        this.classifyType = classifyType;
    }

    public void setCoverImg (String coverImg) {
        this.coverImg = coverImg;
    }

    public void setEnableEndTime (String enableEndTime) {
        this.enableEndTime = enableEndTime;
    }

    public void setEnableStartTime (String enableStartTime) {
        this.enableStartTime = enableStartTime;
    }

    public void setEnabled (int enabled) {
        this.enabled = enabled;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setParentId (String parentId) {
        this.parentId = parentId;
    }

    public void setSort (int sort) {
        this.sort = sort;
    }

    /**
     * equals compares id and classifyName only. It throws ClassCastException for a
     * non-ClassifyBean argument and NullPointerException for a null argument or a null id or name.
     * hashCode is not overridden, so equal objects can still land in different buckets of a
     * hash-based collection.
     */
    @Override
    public boolean equals (Object obj) {
        ClassifyBean classifyBean = (ClassifyBean) obj;
        return classifyBean.getId ().equals (getId ()) && classifyBean.getClassifyName ().equals (getClassifyName ());
    }


}
