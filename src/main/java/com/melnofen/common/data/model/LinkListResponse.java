package com.melnofen.common.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a link-list call: its groups (LinkGroup), in the order the server sent them.
 */
public class LinkListResponse {
    private final List groups = new ArrayList();

    /** Empty when the list has no groups; add to it while parsing. */
    public List getGroups() {
        return groups;
    }
}
