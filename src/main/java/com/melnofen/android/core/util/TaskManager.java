package com.melnofen.android.core.util;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the background tasks started for the screens, so that they can all be cancelled when a
 * screen goes away.
 */
public class TaskManager {

  private static final TaskManager instance = new TaskManager();

  private final List<AsyncTask> tasks = new ArrayList<AsyncTask>();

  public static TaskManager getInstance() {
    return instance;
  }

  /** Keeps the task; tasks that have finished are forgotten on the way. */
  public synchronized void add(AsyncTask task) {
    Iterator<AsyncTask> it = tasks.iterator();
    while (it.hasNext()) {
      if (it.next().getStatus() == AsyncTask.Status.FINISHED) {
        it.remove();
      }
    }
    tasks.add(task);
  }

  /** Cancels every task kept that has not finished, and forgets them all. */
  public synchronized void clear() {
    for (AsyncTask task : tasks) {
      if (task.getStatus() != AsyncTask.Status.FINISHED) {
        task.cancel(true);
      }
    }
    tasks.clear();
  }
}
