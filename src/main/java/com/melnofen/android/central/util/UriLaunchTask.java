/*
 * Acts on a link that started ExternalURIHandler. On a background thread it makes sure the app
 * descriptor is loaded and, when the app has several campuses, picks the campus from the campusId
 * query parameter. It then reads the link's host as a verb and either goes to the springboard or
 * launches a named module through ModuleLauncher. doInBackground returns 0 when it navigated or
 * launched, or else the id of a string resource describing the failure. onPostExecute shows that
 * string in a toast and goes home for any positive id, and it always finishes the activity.
 */
package com.melnofen.android.central.util;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melnofen.android.central.RString;
import com.melnofen.android.central.descriptor.AppDescriptor;
import com.melnofen.android.central.descriptor.AppDescriptorHolder;
import com.melnofen.android.central.descriptor.AppDescriptorLoader;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.ModuleLauncher;
import com.melnofen.android.core.util.NavigationHelper;
import com.melnofen.common.AppLog;
import com.melnofen.common.util.StringUtils;

class UriLaunchTask extends AsyncTask<Void, Void, Integer>
{
    /**
     * In ExternalURIHandler's use both fields hold the same activity; handler supplies the error
     * strings and activity is used for everything else.
     */
    final ExternalURIHandler handler;
    ExternalURIHandler activity;

    public UriLaunchTask(ExternalURIHandler externalUriHandler, ExternalURIHandler parentActivity)
    {
        handler = externalUriHandler;
        this.activity = parentActivity;
    }

    @Override
    protected Integer doInBackground(Void... nothing)
    {
        // The result stays as the unexpected-error string when the activity or its intent is null,
        // and also when the intent carries no data URI, since that case sets nothing.
        int resultCode = RString.uri_unexpected_error;
        if (activity == null)
        {
            AppLog.error("URI ERROR: Activity sent in to ExternalURIHandler was null");
        }
        else
        {
            final Intent startIntent = activity.getIntent();
            if (startIntent != null)
            {
                final Uri uri = startIntent.getData();
                if (uri != null)
                {
                    // Loads the descriptor on this background thread when none is held yet, which
                    // is why ExternalURIHandler shows a loading screen in that case.
                    AppDescriptor appDescriptor = AppDescriptorHolder.getCurrent();
                    if (appDescriptor == null)
                    {
                        appDescriptor = AppDescriptorLoader.loadDescriptor(activity);
                    }
                    // A single-campus app skips this check and keeps whatever session key is
                    // already set.
                    if (appDescriptor.hasMultipleCampuses())
                    {
                        String campus = uri.getQueryParameter("campusId");
                        // An empty or missing campusId returns the missing-campus string; a
                        // present one must be one of the descriptor's campus ids.
                        if (!StringUtils.isEmpty(campus))
                        {
                            if (appDescriptor.hasCampus(campus))
                            {
                                // Switching the session key before the module checks below makes
                                // hasAction look in this campus's actions.
                                DataCallUtil.setSessionKey(campus);
                            }
                            else
                            {
                                AppLog.error("URI ERROR: Invalid campusId sent into URI linking");
                                // Campus errors return at once, so no verb is read and no
                                // navigation happens here; onPostExecute still goes home after the
                                // toast.
                                return RString.uri_invalid_campusid;
                            }
                        }
                        else
                        {
                            AppLog.error("URI ERROR: campusId not specified for multicampus school in URI link");
                            return RString.uri_missing_campusid_from_multicampus;
                        }
                    }
                    // The verb is the URI host. A link whose host is openModule and whose query is
                    // bbmobilemodule=news&query=exams goes to the module branch with module news.
                    String actionVerb = uri.getHost();
                    if (StringUtils.isEmpty(actionVerb))
                    {
                        AppLog.error("URI ERROR: no verb passed through URI scheme");
                        // A missing host yields the missing-verb string rather than the
                        // unknown-verb one.
                        resultCode = RString.uri_missing_verb;
                    }
                    else if (actionVerb.compareTo("openSpringboard") == 0)
                    {
                        // Both home verbs do the same thing: navigate to the springboard and
                        // report success with 0.
                        NavigationHelper.navigateHome(activity);
                        resultCode = 0;
                    }
                    else if (actionVerb.compareTo("openFromLearn") == 0)
                    {
                        NavigationHelper.navigateHome(activity);
                        resultCode = 0;
                    }
                    else if (actionVerb.compareTo("openModule") == 0)
                    {
                        String module = uri.getQueryParameter("bbmobilemodule");
                        String query = uri.getQueryParameter("query");
                        // getQueryParameter returns null for any parameter that is absent from the
                        // link.
                        String display = uri.getQueryParameter("display");

                        // Only a null module is caught here; an empty bbmobilemodule value matches
                        // no name below and ends as an unknown module.
                        if (module == null)
                        {
                            AppLog.error("URI ERROR: URI handled without module: " + uri);
                            resultCode = RString.uri_missing_module;
                        }
                        else
                        {
                            // Query and display pair up. With only a query, display copies it;
                            // with both, each is used as given; with only display, the link is
                            // rejected; with neither, the module launches without a search.
                            if (StringUtils.isEmpty(display))
                            {
                                display = query;
                            }
                            else if (StringUtils.isEmpty(query))
                            {
                                AppLog.error("URI ERROR: the display parameter was included but no query parameter");
                                // Returning here skips the module lookup, so even a valid module
                                // is not opened.
                                return RString.uri_display_with_no_query;
                            }
                            // Every successful launch and the unknown-module case break out of
                            // this block. Falling off the end of the if-else chain therefore means
                            // the name was known but the campus has no such action.
                            finished:
                            {
                                // Module names match case-insensitively, so COURSES and courses
                                // both launch courses; the action name passed to hasAction is
                                // always lowercase.
                                if (module.equalsIgnoreCase("courses"))
                                {
                                    // hasAction checks the campus chosen above, or the campus of
                                    // the current session key for a single-campus app.
                                    if (appDescriptor.hasAction("courses"))
                                    {
                                        if (!StringUtils.isEmpty(query))
                                        {
                                            // With a query, the module gets both query and
                                            // display; otherwise the no-argument launch is used.
                                            ModuleLauncher.launchCourses(activity, query, display);
                                        }
                                        else
                                        {
                                            ModuleLauncher.launchCourses(activity);
                                        }
                                        // Result 0 is set before the log and break, so
                                        // onPostExecute skips the toast.
                                        resultCode = 0;
                                        AppLog.info("Launching Courses from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else if (module.equalsIgnoreCase("directory"))
                                {
                                    if (appDescriptor.hasAction("directory"))
                                    {
                                        // Each search-style branch follows the same split as
                                        // courses: a present query means query and display are
                                        // passed on.
                                        if (!StringUtils.isEmpty(query))
                                        {
                                            // Only the directory launch passes the extra string
                                            // action_launched_from_uri along with query and
                                            // display.
                                            ModuleLauncher.launchDirectory(activity, query, display, "action_launched_from_uri");
                                        }
                                        else
                                        {
                                            ModuleLauncher.launchDirectory(activity);
                                        }
                                        resultCode = 0;
                                        AppLog.info("Launching Directory from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else if (module.equalsIgnoreCase("library"))
                                {
                                    if (appDescriptor.hasAction("library"))
                                    {
                                        if (!StringUtils.isEmpty(query))
                                        {
                                            ModuleLauncher.launchLibrary(activity, query, display);
                                        }
                                        else
                                        {
                                            ModuleLauncher.launchLibrary(activity);
                                        }
                                        resultCode = 0;
                                        AppLog.info("Launching Library from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else if (module.equalsIgnoreCase("maps"))
                                {
                                    if (appDescriptor.hasAction("maps"))
                                    {
                                        if (!StringUtils.isEmpty(query))
                                        {
                                            ModuleLauncher.launchMaps(activity, query, display);
                                        }
                                        else
                                        {
                                            ModuleLauncher.launchMaps(activity);
                                        }
                                        resultCode = 0;
                                        AppLog.info("Launching Maps from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else if (module.equalsIgnoreCase("news"))
                                {
                                    if (appDescriptor.hasAction("news"))
                                    {
                                        if (!StringUtils.isEmpty(query))
                                        {
                                            ModuleLauncher.launchNews(activity, query, display);
                                        }
                                        else
                                        {
                                            ModuleLauncher.launchNews(activity);
                                        }
                                        resultCode = 0;
                                        AppLog.info("Launching News from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else if (module.equalsIgnoreCase("photos"))
                                {
                                    if (appDescriptor.hasAction("photos"))
                                    {
                                        if (!StringUtils.isEmpty(query))
                                        {
                                            ModuleLauncher.launchPhotos(activity, query, display);
                                        }
                                        else
                                        {
                                            ModuleLauncher.launchPhotos(activity);
                                        }
                                        resultCode = 0;
                                        AppLog.info("Launching Photos from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else if (module.equalsIgnoreCase("videos"))
                                {
                                    // The videos module is gated by the action named tube, not
                                    // videos, so a campus needs a tube action for this link to
                                    // work.
                                    if (appDescriptor.hasAction("tube"))
                                    {
                                        if (!StringUtils.isEmpty(query))
                                        {
                                            ModuleLauncher.launchVideos(activity, query, display);
                                        }
                                        else
                                        {
                                            ModuleLauncher.launchVideos(activity);

                                        }
                                        resultCode = 0;
                                        AppLog.info("Launching Videos from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else if (module.equalsIgnoreCase("events"))
                                {
                                    if (appDescriptor.hasAction("events"))
                                    {
                                        if (!StringUtils.isEmpty(query))
                                        {
                                            ModuleLauncher.launchEvents(activity, query, display);
                                        }
                                        else
                                        {
                                            ModuleLauncher.launchEvents(activity);
                                        }
                                        resultCode = 0;
                                        AppLog.info("Launching Events from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else if (module.equalsIgnoreCase("emergency"))
                                {
                                    if (appDescriptor.hasAction("emergency"))
                                    {
                                        // Emergency and athletics launch without the query or
                                        // display values, so those parameters have no effect on
                                        // them.
                                        ModuleLauncher.launchEmergency(activity);
                                        resultCode = 0;
                                        AppLog.info("Launching Emergency from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else if (module.equalsIgnoreCase("athletics"))
                                {
                                    if (appDescriptor.hasAction("athletics"))
                                    {
                                        ModuleLauncher.launchAthletics(activity);
                                        resultCode = 0;
                                        AppLog.info("Launching Athletics from URI intent: " + uri);
                                        break finished;
                                    }
                                }
                                else
                                {
                                    // Unknown module names get their own string and skip the
                                    // campus message below.
                                    AppLog.error("URI ERROR: Attempt to launch unsupported module: " + uri);
                                    resultCode = RString.uri_unknown_module;
                                    break finished;
                                }
                                // a known module was requested, but the campus does not have it
                                AppLog.error("URI ERROR: Campus does not have the linked module");
                                resultCode = RString.uri_campus_does_not_have_module;
                            }
                        }
                    }
                    else
                    {
                        // Any other host lands here, including one that differs only in case from
                        // a known verb, since compareTo matches exact strings.
                        AppLog.error("URI ERROR: Malformed or unsupported verb in URI scheme");
                        resultCode = RString.uri_unknown_verb;
                    }
                }
            }
            else
            {
                AppLog.error("URI ERROR: No intent sent into ExternalURIHandler");
            }
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer resultCode)
    {
        // 0 means success. String resource ids are positive, so any failure shows its message,
        // read through handler.getString, and returns to the springboard before this activity
        // closes.
        if (resultCode > 0)
        {
            Toast.makeText(activity, handler.getString(resultCode), Toast.LENGTH_LONG).show();
            NavigationHelper.navigateHome(activity);
        }
        // Runs for success and failure alike, so ExternalURIHandler never stays open after the
        // link is handled.
        activity.finish();
    }
}
