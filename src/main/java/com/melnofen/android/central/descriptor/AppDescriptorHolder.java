package com.melnofen.android.central.descriptor;

import android.content.Context;

/**
 * Holder for keeping a static reference to the current AppDescriptor
 */
public class AppDescriptorHolder
{

    /**
     * Stays null until a descriptor is loaded or set; AppDescriptorLoader.loadDescriptor stores
     * its result here.
     */
    private static AppDescriptor current;


    /**
     * Sets the current app
     * @param descriptor the current app configuration
     */
    public static void setCurrent(AppDescriptor descriptor)
    {
        current = descriptor;
    }

    /**
     * @return the current {@link AppDescriptor}
     */
    public synchronized static AppDescriptor getCurrent()
    {
        return current;
    }

    /**
     * This call is used to load the app descriptor xml in circumstances where it may or may not already be loaded.
     * If the descriptor is not loaded it will be loaded synchronously and then be returned. Otherwise, the currently
     * loaded descriptor will be returned.
     * @param context the context for loading the app descriptor if necessary
     * @return the app descriptor for the current school
     */
    public synchronized static AppDescriptor getOrLoad(Context context)
    {
        // Both getters lock the class, so concurrent getOrLoad callers wait and only the first one
        // parses the XML; loadDescriptor fills current through setCurrent before this returns.
        if (current == null)
        {
            AppDescriptorLoader.loadDescriptor(context);
        }
        return current;
    }
}
