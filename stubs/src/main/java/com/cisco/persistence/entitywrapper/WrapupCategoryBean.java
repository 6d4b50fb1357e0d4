package com.cisco.persistence.entitywrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the platform's wrap-up category bean: a category of the database (store kind
 * "db.wrapupCategories", see WrapupCategoryDAO) with its reasons, whether it applies to every CSQ
 * (global) or to the CSQs of its CSQ ids, and its media type.
 */
public class WrapupCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int categoryId;
    private String name;
    private List<WrapupReasonBean> reasonList = new ArrayList<>();
    private boolean global;
    private Set<Integer> csqIds = new LinkedHashSet<>();
    private String type;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<WrapupReasonBean> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<WrapupReasonBean> reasonList) {
        this.reasonList = reasonList;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public Set<Integer> getCsqIds() {
        return csqIds;
    }

    public void setCsqIds(Set<Integer> csqIds) {
        this.csqIds = csqIds;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "WrapupCategoryBean [" + categoryId + ", " + name + ", " + reasonList + ", global=" + global + ", csqs="
                + csqIds + ", " + type + "]";
    }
}
