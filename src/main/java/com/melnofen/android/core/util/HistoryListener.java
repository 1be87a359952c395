package com.melnofen.android.core.util;

import java.util.List;

/**
 * A screen that shows recently used entries; HistoryTask hands it the history it loaded, newest
 * first.
 */
public interface HistoryListener {

  void setHistory(List history);
}
