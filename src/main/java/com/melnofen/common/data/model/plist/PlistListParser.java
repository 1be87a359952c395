package com.melnofen.common.data.model.plist;

import java.util.List;

/**
 * Parses a plist whose root is an array; its result is that array as a List.
 */
public class PlistListParser extends PlistParser {
    public PlistListParser() {
        super(List.class, "an array");
    }
}
