package com.melnofen.android.core.error;

/**
 * Raised by a background task that cannot run what it was given, such as a task started without
 * any call.
 */
public class TaskException extends Exception {

  public TaskException(String message) {
    super(message);
  }
}
