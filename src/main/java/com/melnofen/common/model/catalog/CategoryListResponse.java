package com.melnofen.common.model.catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a categories call: the categories (CourseCategory) under one parent, in the order
 * the server sent them.
 */
public class CategoryListResponse {
    private String parentId;
    private final List categories = new ArrayList();

    /** The category whose sub-categories these are; empty or null for the root categories. */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /** Add to it while parsing. */
    public List getCategories() {
        return categories;
    }
}
