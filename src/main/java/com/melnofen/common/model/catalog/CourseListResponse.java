package com.melnofen.common.model.catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a call that lists courses (Course): the courses of one category, or the courses
 * matching a search query. Exactly one of {@link #getCategoryId()} and {@link #getQuery()} is set,
 * so a screen can tell whether the list is the one it asked for.
 */
public class CourseListResponse {
    private String categoryId;
    private String query;
    private final List courses = new ArrayList();

    /** The category of the courses, or null for a search result. */
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /** The query the courses match, or null for the courses of a category. */
    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /** Add to it while parsing. */
    public List getCourses() {
        return courses;
    }
}
