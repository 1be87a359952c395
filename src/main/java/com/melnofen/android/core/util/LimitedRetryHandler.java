package com.melnofen.android.core.util;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a failed request only while the execution count is below five.
 */
final class LimitedRetryHandler implements HttpRequestRetryHandler {
    @Override
    public boolean retryRequest(IOException e, int executionCount, HttpContext ctx) {
        return executionCount < 5;
    }
}
