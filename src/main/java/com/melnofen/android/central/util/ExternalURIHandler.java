/*
 * Entry activity for incoming links: it hands its intent to UriLaunchTask, which acts on the link
 * and then finishes this activity.
 */
package com.melnofen.android.central.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.melnofen.android.central.RId;
import com.melnofen.android.central.RLayout;
import com.melnofen.android.central.descriptor.AppDescriptorHolder;

public class ExternalURIHandler extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The loading layout is shown only when no descriptor is held yet, because the task must
        // parse it first.
        if (AppDescriptorHolder.getCurrent() == null)
        {
            this.setContentView(RLayout.loading_springboard);
            BackgroundHelper.applyLoadingBackground(this, (LinearLayout) findViewById(RId.loading_springboard));
        }
        new UriLaunchTask(this, this).execute();
    }
}
