package com.melnofen.common.model.catalog.course;

import java.util.Vector;

/**
 * A course of the catalogue. Its parent is the category it is listed in. A course read with its
 * detail also holds its schedule: one ScheduleNode per term, whose children are the term's
 * sections.
 */
public class Course {
    protected String id;
    protected String parentId;
    protected String number;
    protected String name;
    protected String displayName;
    protected Vector scheduleNodes;

    protected Course() {
    }

    public Course(String id, String parentId, String number, String name, String displayName) {
        this.id = id;
        this.parentId = parentId;
        this.number = number;
        this.name = name;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    /** The name to show, or null when the catalogue gives none (then the name is shown). */
    public String getDisplayName() {
        return displayName;
    }

    /** The display name, or the name when there is none. */
    public String getTitle() {
        return (displayName == null || displayName.length() == 0) ? name : displayName;
    }

    /**
     * The schedule nodes (com.melnofen.common.data.model.ScheduleNode), one per term; null when
     * the course was not read with its detail.
     */
    public Vector getScheduleNodes() {
        return scheduleNodes;
    }

    public void setScheduleNodes(Vector scheduleNodes) {
        this.scheduleNodes = scheduleNodes;
    }

    /** Two courses are the same course when they have the same id. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Course)) {
            return false;
        }
        String otherId = ((Course) o).id;
        return (id == null) ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return (id == null) ? 0 : id.hashCode();
    }
}
