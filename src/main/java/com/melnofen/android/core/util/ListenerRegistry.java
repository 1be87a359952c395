package com.melnofen.android.core.util;

import com.melnofen.android.core.activity_helpers.LoadingCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, for each result class, the LoadingCallbacks waiting for results of that class. A listener
 * registered for a class hears of results of that class and of its subclasses.
 */
public class ListenerRegistry {

  private static final ListenerRegistry instance = new ListenerRegistry();

  private final Map<Class, List<LoadingCallback>> listeners =
      new LinkedHashMap<Class, List<LoadingCallback>>();

  public static ListenerRegistry getInstance() {
    return instance;
  }

  /** Registering a listener again for the same class changes nothing. */
  public synchronized void register(LoadingCallback listener, Class resultClass) {
    List<LoadingCallback> forClass = listeners.get(resultClass);
    if (forClass == null) {
      forClass = new ArrayList<LoadingCallback>();
      listeners.put(resultClass, forClass);
    }
    if (!forClass.contains(listener)) {
      forClass.add(listener);
    }
  }

  public synchronized void unregister(LoadingCallback listener, Class resultClass) {
    List<LoadingCallback> forClass = listeners.get(resultClass);
    if (forClass != null) {
      forClass.remove(listener);
      if (forClass.isEmpty()) {
        listeners.remove(resultClass);
      }
    }
  }

  /** Drops every registration. */
  public synchronized void clear() {
    listeners.clear();
  }

  /**
   * The listeners of results of the given class, each once, in order of registration. The list is
   * a copy, so listeners may register or unregister while it is walked.
   */
  public synchronized List<LoadingCallback> getListeners(Class<?> resultClass) {
    List<LoadingCallback> found = new ArrayList<LoadingCallback>();
    for (Map.Entry<Class, List<LoadingCallback>> entry : listeners.entrySet()) {
      if (entry.getKey().isAssignableFrom(resultClass)) {
        for (LoadingCallback listener : entry.getValue()) {
          if (!found.contains(listener)) {
            found.add(listener);
          }
        }
      }
    }
    return found;
  }
}
