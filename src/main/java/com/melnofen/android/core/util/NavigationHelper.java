package com.melnofen.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melnofen.android.core.exception.CoreException;

/**
 * Finds and opens the home screen: the activity the manifest names as the app's launcher, which
 * core knows only through the PackageManager.
 */
public final class NavigationHelper {

    private NavigationHelper() {
    }

    /**
     * @return the class of the app's launcher activity
     */
    public static Class getHomeActivityClass() {
        Context context = AbstractBbApplication.getBbApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            return Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new CoreException("The launcher activity is not in the app", e);
        }
    }

    /**
     * Opens the home screen, bringing back the one already in the task and closing the screens
     * above it.
     */
    public static void navigateHome(Activity activity) {
        Intent home = new Intent(activity, getHomeActivityClass());
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(home);
    }
}
