package com.melnofen.android.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melnofen.common.util.StringUtils;

/**
 * Links from one module to another place: a Twitter user, or another module of the app.
 */
public final class ModuleLinks {

    private ModuleLinks() {
    }

    /**
     * Shows a Twitter user's page, in the Twitter app if there is one, else in the browser.
     */
    public static void openTwitterUser(Activity activity, String user) {
        LinkActions.start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + Uri.encode(user))));
    }

    /**
     * Opens a module of the app.
     *
     * @param module the module's name, e.g. "courses"
     * @param query a search to run in it, or empty to open it as it is
     * @param source how the module was reached, e.g. "action_launched_from_other_module"
     */
    public static void openModule(Activity activity, String module, String query, String source) {
        if (StringUtils.isEmpty(query)) {
            ModuleLauncher.launch(activity, module, null, null, source);
        } else {
            ModuleLauncher.launch(activity, module, query, query, source);
        }
    }
}
