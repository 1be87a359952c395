package com.melnofen.android.core.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A map of lists that keeps its keys in the order they were first put.
 */
public class OrderedListMap extends LinkedHashMap {

  /** The keys, in the order they were first put. */
  public List keyList() {
    return new ArrayList(keySet());
  }
}
