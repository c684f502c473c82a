/*
 * Groups a list of SubEntry items under a type and a limit, both kept as Strings with plain
 * accessors and no checks.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;
import java.util.List;

public class SubEntryBean implements Serializable {
    /**
     * A String, so a numeric limit must be parsed by the caller before use.
     */
    public String limit;

    public List<SubEntry> subEntry;

    public String type;

    public String getLimit() {
        return limit;
    }

    public List<SubEntry> getSubEntry() {
        return subEntry;
    }

    public String getType() {
        return type;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setSubEntry(List<SubEntry> subEntry) {
        this.subEntry = subEntry;
    }

    public void setType(String type) {
        this.type = type;
    }
}
