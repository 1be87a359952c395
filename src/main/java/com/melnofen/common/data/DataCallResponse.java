package com.melnofen.common.data;

/**
 * What a data call's response is fed into: an XML handler or a JSON parser that, once fed,
 * tells whether the server reported an error and otherwise holds the parsed result.
 */
public interface DataCallResponse {
    boolean hasError();

    /** Never null when hasError() is true. */
    String getErrorCode();

    String getErrorMessage();

    Object getResult();
}
