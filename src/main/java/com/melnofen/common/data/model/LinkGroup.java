package com.melnofen.common.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One titled section of a link list: its rows are ScheduleNode entries, in order.
 */
public class LinkGroup {
    private final String title;
    private final List items = new ArrayList();

    public LinkGroup(String title) {
        this.title = title;
    }

    /** May be null or empty for an untitled group. */
    public String getTitle() {
        return title;
    }

    /** The rows of the group; add to it while parsing. */
    public List getItems() {
        return items;
    }
}
