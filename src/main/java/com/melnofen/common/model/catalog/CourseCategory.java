package com.melnofen.common.model.catalog;

/**
 * A category of the course catalogue. A category holds either further categories or, when
 * {@link #hasCourses()}, courses.
 */
public class CourseCategory {
    private final String id;
    private final String name;
    private final String displayName;
    private final boolean hasCourses;

    public CourseCategory(String id, String name, String displayName, boolean hasCourses) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.hasCourses = hasCourses;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name to show, or null when the catalogue gives none (then the name is shown). */
    public String getDisplayName() {
        return displayName;
    }

    public boolean hasCourses() {
        return hasCourses;
    }

    /** What a list row shows: the display name, or the name when there is none. */
    @Override
    public String toString() {
        return (displayName == null || displayName.length() == 0) ? name : displayName;
    }
}
