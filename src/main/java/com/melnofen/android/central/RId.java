/*
 * Copies the view ids that the central screens look up from the generated R table of the app's
 * package into constants of this package. Each constant is bound to its R.id entry by name, so
 * renaming an id in the layouts means renaming it here as well.
 */
package com.melnofen.android.central;

import com.melnofen.android.central.kfu_sa.R;

/**
 * The R.id entries the central classes read.
 */
public final class RId
{
    /**
     * ChooseCampusActivity hands this to CampusPickerAdapter as the text view of each campus row.
     */
    public static final int campus_name_text_view = R.id.campus_name_text_view;
    public static final int current_campus_indicator = R.id.current_campus_indicator;
    public static final int loading_springboard = R.id.loading_springboard;
    /**
     * The root LinearLayout of the springboard layout, which BackgroundHelper paints with the
     * campus background.
     */
    public static final int springboard = R.id.springboard;
    public static final int springboard_grid = R.id.springboard_grid;
    public static final int change_campus = R.id.change_campus;
    public static final int about_link = R.id.about_link;
    public static final int tile_icon = R.id.tile_icon;
    public static final int tile_label = R.id.tile_label;
    public static final int about_layout = R.id.about_layout;
    public static final int about_link_text = R.id.about_link_text;
    public static final int about_email_label = R.id.about_email_label;
    public static final int about_email = R.id.about_email;
    public static final int about_timestamp = R.id.about_timestamp;
}
