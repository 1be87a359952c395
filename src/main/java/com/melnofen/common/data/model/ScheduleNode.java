package com.melnofen.common.data.model;

import java.util.Vector;

/**
 * A node of a "TC attribute" tree. As a row of a link list it carries a label, a value, a URL and
 * the link type that decides what a tap does (1 and 2 in-app page, 3 e-mail, 4 map, 6 Twitter user,
 * 9 map search, 10 notification, 11 and 12 nested list, 13 external browser, 14 module). As a node
 * of a course schedule it holds its child nodes.
 */
public class ScheduleNode {
    private final String label;
    private final String value;
    private final String urlValue;
    private final int linkType;
    private final Vector children = new Vector();

    public ScheduleNode(String label, String value, String urlValue, int linkType) {
        this.label = label;
        this.value = value;
        this.urlValue = urlValue;
        this.linkType = linkType;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public int getLinkType() {
        return linkType;
    }

    /** The child nodes, in order; add to it to build the tree. */
    public Vector getChildren() {
        return children;
    }

    /** The label, which is what a list row shows. */
    @Override
    public String toString() {
        return label;
    }
}
