package com.melnofen.common.data.model.plist;

import java.util.Map;

/**
 * Parses a plist whose root is a dict; its result is that dict as a Map.
 */
public class PlistMapParser extends PlistParser {
    public PlistMapParser() {
        super(Map.class, "a dict");
    }
}
