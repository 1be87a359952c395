package com.melnofen.android.core.exception;

/**
 * An unchecked failure of the app's core, such as a data call that failed or whose answer could
 * not be parsed.
 */
public class CoreException extends RuntimeException {

  public CoreException(String message) {
    super(message);
  }

  public CoreException(String message, Throwable cause) {
    super(message, cause);
  }
}
