/*
 * Copies the string ids of the central screens from the app's generated R table into constants of
 * this package, each bound to its R.string entry by name.
 */
package com.melnofen.android.central;

import com.melnofen.android.central.kfu_sa.R;

/**
 * The R.string entries the central classes read. Each id is positive, which UriLaunchTask relies
 * on: 0 there means a screen was launched.
 */
public final class RString
{
    public static final int uri_unexpected_error = R.string.uri_unexpected_error;
    public static final int uri_invalid_campusid = R.string.uri_invalid_campusid;
    public static final int uri_missing_campusid_from_multicampus = R.string.uri_missing_campusid_from_multicampus;
    public static final int uri_missing_verb = R.string.uri_missing_verb;
    public static final int uri_missing_module = R.string.uri_missing_module;
    public static final int uri_display_with_no_query = R.string.uri_display_with_no_query;
    public static final int uri_unknown_module = R.string.uri_unknown_module;
    public static final int uri_campus_does_not_have_module = R.string.uri_campus_does_not_have_module;
    public static final int uri_unknown_verb = R.string.uri_unknown_verb;
    /**
     * Format string with one argument: the campus's campus_<id>_label text or, when no such string
     * exists, the raw campus id.
     */
    public static final int springboard_campus = R.string.springboard_campus;
    /**
     * Title of ChooseCampusActivity's list.
     */
    public static final int choose_campus_title = R.string.choose_campus_title;
    /**
     * Format string whose one argument is the update time that AboutActivity formats in the
     * school's time zone.
     */
    public static final int about_timestamp = R.string.about_timestamp;
}
