package com.melnofen.common.data;

/**
 * A parser that an API call names for its response.
 */
public interface ResponseParser extends DataCallResponse {
}
