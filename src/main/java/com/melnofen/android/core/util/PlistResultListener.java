package com.melnofen.android.core.util;

/**
 * Implemented by an activity that runs an AppXmlTask: it is handed the parsed plist, a List for a
 * plist array or a Map for a plist dict.
 */
public interface PlistResultListener {
    void setPlistResult(Object result);
}
