/*
 * Click handler that opens AboutActivity from the springboard. It passes the about link, email,
 * email label and hide-timestamp flag it was built with as intent extras. Before that, it records
 * a tracking event when the activity allows tracking.
 */
package com.melnofen.android.central.activity;

import android.content.Intent;
import android.view.View;

import com.melnofen.android.core.util.ActivityContext;
import com.melnofen.common.tracking.event.EventTracker;

class AboutLinkClickListener implements View.OnClickListener
{
    private String link;
    private String email;
    private String emailLabel;
    final SpringboardActivity activity;
    private boolean hideTimestamp;

    public AboutLinkClickListener(SpringboardActivity activity, String link, String email, String label,  boolean hideTimestamp)
    {
        this.activity = activity;
        this.link = link;
        this.email = email;
        this.emailLabel = label;
        this.hideTimestamp = hideTimestamp;
    }

    @Override
    public void onClick(View view)
    {
        // The flag is read on each click, so a change to it after this listener is built still
        // takes effect.
        if (activity.trackingEnabled)
        {
            EventTracker.track(ActivityContext.from(activity));
        }
        Intent aboutIntent = new Intent(activity, AboutActivity.class);
        aboutIntent.putExtra("email", email);
        aboutIntent.putExtra("email_label", emailLabel);
        aboutIntent.putExtra("link", link);
        aboutIntent.putExtra("hide_timestamp", hideTimestamp);
        activity.startActivity(aboutIntent);
    }
}
