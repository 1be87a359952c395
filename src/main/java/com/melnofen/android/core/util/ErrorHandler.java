package com.melnofen.android.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MenuItem;
import android.widget.Toast;

import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.task.ApiCall;
import com.melnofen.common.AppLog;
import com.melnofen.common.exception.ServiceException;
import com.melnofen.common.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The one handler of the errors the screens meet: failures caught by the base activities' lifecycle
 * and menu methods, and failed data calls. Each is logged and shown to the user as a readable
 * message instead of crashing the app: in dialog 1970 while the activity is in front (created or
 * resumed, not paused, not finishing), otherwise in a toast.
 * <p/>
 * Every base activity routes onCreateDialog to {@link #createDialog(int, Activity)}, so the tasks'
 * own showDialog(1970) shows the same dialog; without a message handed over here it says
 * data_load_error.
 */
public final class ErrorHandler {

    public static final int ERROR_DIALOG = 1970;

    /** Messages for the error codes of ServiceException that the app itself raises. */
    private static final Map<String, Integer> SERVICE_MESSAGES = new HashMap<String, Integer>();

    static {
        SERVICE_MESSAGES.put("NO_CONNECTION", StringResources.no_connection_error);
        SERVICE_MESSAGES.put("LOGIN_FAILED", StringResources.unauthorized_access);
        SERVICE_MESSAGES.put("NOT_LOGGED_IN", StringResources.please_login);
        SERVICE_MESSAGES.put("NOT_FOUND_CONTENT", StringResources.item_not_available);
        SERVICE_MESSAGES.put("CONNECTION_TIMEOUT_ERROR", StringResources.connection_get_timeout);
        SERVICE_MESSAGES.put("UNKNOWN_HOST_EXCEPTION", StringResources.unknown_host_exception_error);
        SERVICE_MESSAGES.put("SSL_EXCEPTION", StringResources.ssl_exception_error);
        SERVICE_MESSAGES.put("REQUEST_CANCELLED", StringResources.request_cancelled);
        SERVICE_MESSAGES.put("SOCKET_EXCEPTION", StringResources.socket_exception_error);
        SERVICE_MESSAGES.put("CARRIER_ACCESS_FORBIDDEN", StringResources.carrier_access_forbidden);
        SERVICE_MESSAGES.put("WIFI_ACCESS_FORBIDDEN", StringResources.wifi_access_forbidden);
    }

    /** The activity in front, as last told by the lifecycle calls below. */
    private static WeakReference<Activity> foreground = new WeakReference<Activity>(null);

    /** The message for the error dialog about to be created; null for the default one. */
    private static String pendingMessage;

    private ErrorHandler() {
    }

    public static void onActivityCreated(Activity activity) {
        AppLog.debug("ErrorHandler: created <" + activity.getClass().getName() + ">");
        foreground = new WeakReference<Activity>(activity);
    }

    public static void onActivityResumed(Activity activity) {
        foreground = new WeakReference<Activity>(activity);
    }

    public static void onActivityPaused(Activity activity) {
        if (foreground.get() == activity) {
            foreground = new WeakReference<Activity>(null);
        }
    }

    public static void handleCreateError(Exception error, Activity activity) {
        report("onCreate", error, activity, StringResources.create_view_error);
    }

    public static void handleStartError(Exception error, Activity activity) {
        report("onStart/onResume", error, activity, StringResources.start_view_error);
    }

    public static void handleStopError(Exception error, Activity activity) {
        report("onPause/onStop/onDestroy", error, activity, StringResources.error);
    }

    public static void handleActivityResultError(Exception error, Activity activity, int requestCode, int resultCode) {
        report("onActivityResult (request " + requestCode + ", result " + resultCode + ")", error, activity,
                StringResources.error);
    }

    public static void handleListItemClickError(int position, Exception error, Activity activity) {
        report("onListItemClick (position " + position + ")", error, activity, StringResources.list_item_error);
    }

    public static void handleContextMenuError(Exception error, Activity activity) {
        report("onCreateContextMenu", error, activity, StringResources.menu_create_error);
    }

    public static void handleContextItemError(MenuItem item, Exception error, Activity activity) {
        report("onContextItemSelected <" + item.getTitle() + ">", error, activity, StringResources.menu_click_error);
    }

    public static void handleOptionsMenuError(Exception error, Activity activity) {
        report("options menu", error, activity, StringResources.menu_create_error);
    }

    public static void handleOptionsItemError(MenuItem item, Exception error, Activity activity) {
        report("onOptionsItemSelected <" + item.getTitle() + ">", error, activity, StringResources.menu_click_error);
    }

    /**
     * A data call failed. A ServiceException (also as the cause of another error) gives the message
     * of its code; a code of the school's server without one here gives the server's message.
     */
    public static void handleTaskError(Throwable error, Activity activity, ApiCall call) {
        report("data call <" + call + ">", error, activity, StringResources.data_load_error);
    }

    /**
     * @return the error dialog for id 1970, null for any other id (as Activity.onCreateDialog)
     */
    public static Dialog createDialog(int id, Activity activity) {
        if (id != ERROR_DIALOG) {
            return null;
        }
        String message = (pendingMessage != null) ? pendingMessage : activity.getString(StringResources.data_load_error);
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(StringResources.ok, null)
                .create();
    }

    private static void report(String where, Throwable error, Activity activity, int defaultMessage) {
        AppLog.error("Error in " + where + " of <" + activity.getClass().getName() + ">", error);
        String message = messageFor(error, activity, defaultMessage);

        if ((foreground.get() == activity) && !activity.isFinishing()) {
            // A new dialog each time, since a managed dialog is created once and then reused.
            pendingMessage = message;
            activity.removeDialog(ERROR_DIALOG);
            activity.showDialog(ERROR_DIALOG);
            pendingMessage = null;
        } else {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    private static String messageFor(Throwable error, Activity activity, int defaultMessage) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof ServiceException) {
                Integer known = SERVICE_MESSAGES.get(((ServiceException) cause).getErrorCode());
                if (known != null) {
                    return activity.getString(known);
                }
                if (StringUtils.isNotEmpty(cause.getMessage())) {
                    return cause.getMessage();
                }
                break;
            }
        }
        return activity.getString(defaultMessage);
    }
}
