package com.melnofen.android.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Readies a list of recently used entries for display: the list comes newest first, one row per
 * use, and each entry is kept once, at its newest place.
 */
public class ListSorter {

  /**
   * @param list entries newest first; an entry equal to an earlier one is an older use of it
   * @return a new list in the same order without the older uses
   */
  public List sort(List list) {
    List sorted = new ArrayList();
    for (Object entry : list) {
      if (!sorted.contains(entry)) {
        sorted.add(entry);
      }
    }
    return sorted;
  }
}
