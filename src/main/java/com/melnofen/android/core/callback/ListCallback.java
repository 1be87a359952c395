package com.melnofen.android.core.callback;

import com.melnofen.android.core.activity_helpers.LoadingCallback;

/**
 * A list screen, such as a BaseFragment, that takes the results of its calls through the
 * LoadingCallback methods. Unlike ActivityCallbacks it is not told when it has been registered.
 */
public interface ListCallback extends LoadingCallback {
}
