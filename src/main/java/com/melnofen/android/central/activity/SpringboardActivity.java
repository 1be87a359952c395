/*
 * onCreateContent shows the loading layout and starts AppDescriptorLoader, which later calls
 * setAppDescriptorLoaded. That method makes sure the session key names a campus of the descriptor;
 * it either hands off to ChooseCampusActivity and finishes, or builds the screen through
 * showSpringboard. The descriptor, the loaded flag and shownCampus are shared by these steps, and
 * onResumed uses them to rebuild the screen when the session key has changed. A tile tap goes
 * through launchModule.
 */
package com.melnofen.android.central.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.central.RId;
import com.melnofen.android.central.RLayout;
import com.melnofen.android.central.RString;
import com.melnofen.android.central.descriptor.AppDescriptor;
import com.melnofen.android.central.descriptor.AppDescriptorHolder;
import com.melnofen.android.central.descriptor.AppDescriptorLoader;
import com.melnofen.android.central.util.BackgroundHelper;
import com.melnofen.android.core.activity_helpers.HelperActivity;
import com.melnofen.android.core.util.ActivityContext;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.ModuleLauncher;
import com.melnofen.android.core.util.ResourceUtil;
import com.melnofen.common.AppLog;
import com.melnofen.common.tracking.event.EventTracker;

import java.util.List;

/**
 * The home screen. It shows the loading background while AppDescriptorLoader reads the app
 * descriptor, then one tile per action of the current campus over the campus background. A
 * descriptor that fails to load shows dialog 1970 (through HelperActivity's onCreateDialog).
 * Without a current campus, a multi-campus app that does not auto-select asks through
 * ChooseCampusActivity, which comes back through a new springboard; otherwise the first campus is
 * taken.
 */
public class SpringboardActivity extends HelperActivity
{
    /**
     * True when the app defines the bool resource tracking_enabled as true; tile and about taps
     * are then recorded with EventTracker.
     */
    boolean trackingEnabled;
    /**
     * Stays false until the loader reports back. onResumed checks it first, so it never reads
     * descriptor while descriptor is still null.
     */
    private boolean appDescriptorLoaded;
    private AppDescriptor descriptor;
    /**
     * The campus whose tiles are on screen, compared with the session key on resume.
     */
    private String shownCampus;

    @Override
    public void onCreateContent(Bundle savedInstanceState)
    {
        // Read once at creation; the tile listener uses this copy.
        trackingEnabled = ActivityContext.from(this).isTrackingEnabled();
        setContentView(RLayout.loading_springboard);
        BackgroundHelper.applyLoadingBackground(this, (LinearLayout) findViewById(RId.loading_springboard));
        // Only the loading layout is on screen until the loader calls setAppDescriptorLoaded.
        new AppDescriptorLoader(this).execute();
    }

    /**
     * Called by AppDescriptorLoader once the descriptor is in AppDescriptorHolder.
     */
    public void setAppDescriptorLoaded(boolean loaded)
    {
        appDescriptorLoaded = loaded;
        descriptor = AppDescriptorHolder.getCurrent();
        String campus = DataCallUtil.fetchSessionKey();
        // A session key that names no campus of this descriptor is handled the same way as having
        // no key.
        if (campus == null || !descriptor.hasCampus(campus))
        {
            // For example, two campuses with autoSelect false open the picker. One campus, or
            // autoSelect true, takes the first campus in descriptor order.
            if (descriptor.hasMultipleCampuses() && !descriptor.isAutoSelect())
            {
                startActivity(new Intent(this, ChooseCampusActivity.class));
                // Finishing here keeps the loading screen off the back stack. The picker returns
                // through NavigationHelper.navigateHome.
                finish();
                return;
            }
            // Index 0 always exists, because the parser reports NO_CAMPUS and gives no descriptor
            // when no campus is listed.
            DataCallUtil.setSessionKey(descriptor.getCampusNames()[0]);
        }
        showSpringboard();
    }

    /**
     * Shows the campus again when the session key changed while this screen was hidden.
     */
    @Override
    protected void onResumed()
    {
        String campus = DataCallUtil.fetchSessionKey();
        // For example, if shownCampus is "main" and the picker opened from change_campus has set
        // "north", the screen is rebuilt. An unchanged key, or one the descriptor lacks, leaves
        // the screen as it is.
        if (appDescriptorLoaded && campus != null && !campus.equals(shownCampus) && descriptor.hasCampus(campus))
        {
            showSpringboard();
        }
    }

    private void showSpringboard()
    {
        // Recorded before building, so onResumed compares against the campus actually displayed.
        shownCampus = DataCallUtil.fetchSessionKey();
        if (descriptor.isDisableLandscapeOnSpringboard())
        {
            // The orientation is locked to portrait and nothing in this class unlocks it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Replaces the current layout entirely. A rebuild from onResumed therefore sets every
        // listener and view again.
        setContentView(RLayout.springboard);
        BackgroundHelper.applyBackground(this, descriptor, (LinearLayout) findViewById(RId.springboard));

        // The click listener captures this same list, so a tapped position maps to the action the
        // adapter drew there.
        final List<SpringboardActionBean> actions = descriptor.getActions();
        GridView grid = (GridView) findViewById(RId.springboard_grid);
        grid.setAdapter(new ArrayAdapter<SpringboardActionBean>(this, RLayout.springboard_tile, actions)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View tile = convertView;
                // Recycled tiles are reused and only freshly inflated when the grid has none to
                // give.
                if (tile == null)
                {
                    tile = LayoutInflater.from(getContext()).inflate(RLayout.springboard_tile, parent, false);
                }
                // iconId is 0 when the parser found no drawable for the descriptor's icon name.
                SpringboardActionBean action = getItem(position);
                ((TextView) tile.findViewById(RId.tile_label)).setText(action.getLabel());
                ((ImageView) tile.findViewById(RId.tile_icon)).setImageResource(action.getIconId());
                return tile;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (trackingEnabled)
                {
                    EventTracker.track(ActivityContext.from(SpringboardActivity.this));
                }
                // Opening the module happens whether or not tracking is on.
                launchModule(actions.get(position).getModuleName());
            }
        });

        // The listener receives the descriptor's about values, and AboutActivity shows them.
        findViewById(RId.about_link).setOnClickListener(new AboutLinkClickListener(this, descriptor.getAboutLink(),
                descriptor.getAboutEmail(), descriptor.getAboutEmailLabel(), descriptor.isHideTimestamp()));

        TextView changeCampus = (TextView) findViewById(RId.change_campus);
        // With a single campus the change_campus view keeps the visibility set in the layout.
        if (descriptor.hasMultipleCampuses())
        {
            // For example, shownCampus "main" looks up the string campus_main_label; 0 is the
            // value returned when it is missing.
            int labelId = ResourceUtil.findIdentifier(this, 0, "string", new String[]{"campus_" + shownCampus + "_label"});
            changeCampus.setText(getString(RString.springboard_campus, labelId > 0 ? getString(labelId) : shownCampus));
            changeCampus.setVisibility(View.VISIBLE);
            changeCampus.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Unlike the first-launch path, this screen is not finished, so onResumed can
                    // rebuild it for the campus picked.
                    startActivity(new Intent(SpringboardActivity.this, ChooseCampusActivity.class));
                }
            });
        }
    }

    /**
     * Opens a module by its descriptor name; "tube" is the videos module.
     */
    void launchModule(String moduleName)
    {
        // Names must match exactly, case included.
        if (moduleName.equals("courses"))
        {
            ModuleLauncher.launchCourses(this);
        }
        else if (moduleName.equals("directory"))
        {
            ModuleLauncher.launchDirectory(this);
        }
        else if (moduleName.equals("library"))
        {
            ModuleLauncher.launchLibrary(this);
        }
        else if (moduleName.equals("maps"))
        {
            ModuleLauncher.launchMaps(this);
        }
        else if (moduleName.equals("news"))
        {
            ModuleLauncher.launchNews(this);
        }
        else if (moduleName.equals("photos"))
        {
            ModuleLauncher.launchPhotos(this);
        }
        else if (moduleName.equals("tube"))
        {
            ModuleLauncher.launchVideos(this);
        }
        else if (moduleName.equals("events"))
        {
            ModuleLauncher.launchEvents(this);
        }
        else if (moduleName.equals("emergency"))
        {
            ModuleLauncher.launchEmergency(this);
        }
        else if (moduleName.equals("athletics"))
        {
            ModuleLauncher.launchAthletics(this);
        }
        else
        {
            // An unknown module is only logged, and the tap opens nothing.
            AppLog.warn("No launcher for springboard module <" + moduleName + ">");
        }
    }
}
