/*
 * Represents a classification node that can hold child nodes of the same type in classifyBeanList,
 * forming a tree. The fields are public with plain accessors. Equality and hashing rest only on id
 * and classifyName, so children, sort, times and flags play no part in them.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;
import java.util.List;

public class ClassifyBean implements Serializable {
    /**
     * Child nodes; this is null when never set, and the setter keeps the list passed in, not a
     * copy. Java serialization of a node succeeds only if the list implementation is itself
     * serializable.
     */
    public List<ClassifyBean> classifyBeanList;
    /**
     * id and classifyName feed equals and hashCode and are public and mutable; changing either
     * while the object sits in a HashSet or serves as a HashMap key leaves it in the wrong bucket,
     * so lookups miss it.
     */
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
     * equals compares id and classifyName only. It returns false for a null or
     * non-ClassifyBean argument, and treats two null ids or names as equal.
     * hashCode uses the same fields, so equal objects land in the same bucket of a
     * hash-based collection.
     */
    @Override
    public boolean equals (Object obj) {
        if (this == obj) {
            return true;
        }
        // Because the check uses instanceof, an instance of a subclass can compare equal to a
        // plain ClassifyBean with the same id and name.
        if (!(obj instanceof ClassifyBean)) {
            return false;
        }
        ClassifyBean classifyBean = (ClassifyBean) obj;
        return (getId () == null ? classifyBean.getId () == null : getId ().equals (classifyBean.getId ()))
                && (getClassifyName () == null ? classifyBean.getClassifyName () == null : getClassifyName ().equals (classifyBean.getClassifyName ()));
    }

    @Override
    public int hashCode () {
        // A null id contributes 0; for example, the id "1" hashes to 49.
        int result = getId () == null ? 0 : getId ().hashCode ();
        // The name is folded in with the usual 31 multiplier: id "1" (hash 49) and a null name
        // give 31 * 49 + 0 = 1519.
        result = 31 * result + (getClassifyName () == null ? 0 : getClassifyName ().hashCode ());
        return result;
    }


}
