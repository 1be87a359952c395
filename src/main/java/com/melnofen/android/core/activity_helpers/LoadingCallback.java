package com.melnofen.android.core.activity_helpers;

import com.melnofen.android.core.task.ApiCall;

/**
 * Interface which allows activities to respond specifically to data-loading requests...
 * <p/>
 * Defines three primary methods:
 * - onError
 * - onDataLoaded
 * - isLoading
 */
public interface LoadingCallback {

    void onError(final Throwable error, final Class listener, final ApiCall task);

    void onDataLoaded(final Object data);

    /**
     * True until the data has arrived: the activities here turn it false once onDataLoaded runs.
     */
    boolean isLoading();
}
