package com.melnofen.android.central.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.central.RId;
import com.melnofen.android.central.RLayout;
import com.melnofen.android.central.RString;
import com.melnofen.android.central.descriptor.AppDescriptorHolder;
import com.melnofen.android.central.util.BackgroundHelper;
import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.activity_helpers.HelperActivity;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The about screen, opened by AboutLinkClickListener: the school's link, the e-mail address under
 * its label (a tap offers to write to it) and, unless "hide_timestamp", when the app was last
 * updated, in the school's time zone.
 */
public class AboutActivity extends HelperActivity
{
    @Override
    public void onCreateContent(Bundle savedInstanceState)
    {
        setContentView(RLayout.about);
        setTitle(StringResources.about_app_header);
        BackgroundHelper.applyAboutBackground(this, (LinearLayout) findViewById(RId.about_layout));

        final Intent intent = getIntent();
        final String email = intent.getStringExtra("email");
        ((TextView) findViewById(RId.about_link_text)).setText(intent.getStringExtra("link"));
        ((TextView) findViewById(RId.about_email_label)).setText(intent.getStringExtra("email_label"));
        TextView emailView = (TextView) findViewById(RId.about_email);
        emailView.setText(email);
        emailView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent send = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                startActivity(Intent.createChooser(send, getString(StringResources.send_email)));
            }
        });

        TextView timestamp = (TextView) findViewById(RId.about_timestamp);
        if (intent.getBooleanExtra("hide_timestamp", false))
        {
            timestamp.setVisibility(View.GONE);
        }
        else
        {
            timestamp.setText(getString(RString.about_timestamp, formatUpdateTime()));
        }
    }

    /**
     * The time the app's package file was written, that is when this version was installed, in
     * the school's time zone when the descriptor names one.
     */
    private String formatUpdateTime()
    {
        long updated = new File(getApplicationInfo().sourceDir).lastModified();
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        String timezone = AppDescriptorHolder.getOrLoad(this).getTimezone();
        if (timezone != null)
        {
            format.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        return format.format(new Date(updated));
    }
}
