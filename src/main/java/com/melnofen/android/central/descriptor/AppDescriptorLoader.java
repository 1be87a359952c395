/*
 * Parses the raw school resource into an AppDescriptor and stores it in AppDescriptorHolder. As an
 * AsyncTask it parses off the UI thread; then, in onPostExecute, it either shows the activity's
 * error dialog or marks the descriptor loaded. The static loadDescriptor is also called directly
 * for a synchronous load.
 */
package com.melnofen.android.central.descriptor;

import android.content.Context;
import android.os.AsyncTask;

import com.melnofen.android.central.RRaw;
import com.melnofen.android.central.activity.SpringboardActivity;
import com.melnofen.android.central.parser.AppDescriptorXmlParser;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.ErrorHandler;
import com.melnofen.common.AppLog;

/**
 * AsyncTask implementation to load the school xml file into an {@link AppDescriptor}
 */
public class AppDescriptorLoader extends AsyncTask<Void, Void, AppDescriptor>
{
    /**
     * Set when parsing throws; doInBackground then returns null, which onPostExecute turns into
     * the error dialog.
     */
    protected Exception error;
    private SpringboardActivity activity;
    private long startTime;

    public AppDescriptorLoader(SpringboardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected AppDescriptor doInBackground(Void... voids)
    {
        AppDescriptor ad = null;
        try
        {
            // Taken on the background thread and read in onPostExecute to log how long the load
            // took.
            startTime = System.currentTimeMillis();
            ad = loadDescriptor(activity);
        }
        catch (Exception e)
        {
            AppLog.warn("Failed to load app xml", e);
            error = e;
        }
        return ad;
    }

    public static AppDescriptor loadDescriptor(Context context)
    {
        final AppDescriptorXmlParser xmlParser = new AppDescriptorXmlParser(context);
        DataCallUtil.feedParser(xmlParser, context.getResources().openRawResource(RRaw.school));
        final AppDescriptor descriptor = (AppDescriptor) xmlParser.getResult();
        // Storing the result here is what later getCurrent and getOrLoad calls see. Synchronous
        // callers receive any parse exception directly.
        AppDescriptorHolder.setCurrent(descriptor);
        return descriptor;
    }

    @Override
    protected void onPostExecute(AppDescriptor ad)
    {
        long endTime = System.currentTimeMillis();
        AppLog.debug("AST took <" + (endTime - startTime) + ">");

        if (ad == null)
        {
            activity.showDialog(ErrorHandler.ERROR_DIALOG);
        }
        else
        {
            activity.setAppDescriptorLoaded(true);
        }
    }
}
