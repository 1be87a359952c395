package com.melnofen.common.exception;

/**
 * A failed service call, with the error code the app reacts to (NO_CONNECTION, LOGIN_FAILED,
 * NOT_LOGGED_IN, or a code the server sent) and a message.
 */
public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String errorCode;

    public ServiceException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
